/*
 * Binds HistoryDetail rows to a list, showing the detail position, the elapsed-time text with one
 * leading zero trimmed, and a delete icon when showDelete is set. The adapter reads straight from
 * the caller's list, so edits made there appear after notifyDataSetChanged.
 */
package com.dradevel.gaitspeed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevel.gaitspeed.local.HistoryDetail;

import java.util.ArrayList;

public class CustomListEditAdapter extends BaseAdapter {
	 private LayoutInflater inflater;
	 private int resource;
	 /**
	  * Held by reference, not copied; PatientInformationEditFragment removes from this same list.
	  */
	 private ArrayList<HistoryDetail> data;
	 private boolean showDelete;
	 private ImageView delete_detail;

	    public CustomListEditAdapter(Context context, int resource, ArrayList<HistoryDetail> data, boolean showDelete) {
	        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        this.resource = resource;
	        this.data = data;
	        this.showDelete = showDelete;
	    }

	    @Override
	    public int getCount() {
	        return data.size();
	    }

	    @Override
	    public Object getItem(int position) {
	        return data.get(position);
	    }

	    @Override
	    public long getItemId(int position) {
	        // Item IDs are just positions, so they shift when rows are removed.
	        return position;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        View view;
	        // A recycled row is reused instead of inflating a new one.
	        if (convertView == null) {
	            view = inflater.inflate(resource, parent, false);
	        }else{
	            view = convertView;
	        }

	        return bindData(view, position);
	    }


	    public View bindData(View view, int position) {


	        // A null entry leaves the view unchanged, so a recycled view keeps the previous row's
	        // text.
	        if(data.get(position) != null){

	            HistoryDetail item = data.get(position);
	            TextView tv =(TextView) view.findViewById(R.id.pos_time_tv);
	            tv.setText(item.getDetail_position());
	            
	            int pos, pos_coma;
	            tv =(TextView) view.findViewById(R.id.elapsed_time_tv);
	            String m_s;
	            // A leading "0" is dropped unless it stands directly before the first comma. Example:
	            // "01,20" gives "1,20", while "0,5" and "12,5" are kept whole.
	            pos = item.getDetail_descripcion().indexOf("0",0);
	            pos_coma = item.getDetail_descripcion().indexOf(",",0);
	            // With no comma, pos_coma is -1: "05" gives pos 0 and 1 != -1, so "5" is shown. An
	            // empty string gives pos -1 and is kept.
	            if(pos == 0 && pos + 1 != pos_coma){
	            	m_s = item.getDetail_descripcion().substring(1);
	            }
	            else{
	            	m_s = item.getDetail_descripcion();
	            }
	            
	            tv.setText(m_s);
	            delete_detail = (ImageView) view
						.findViewById(R.id.delete_iv);
	            // Both visibility states are set explicitly so a recycled row never keeps the
	            // previous row's icon state.
	            delete_detail.setVisibility(View.GONE);

				if (showDelete) {
					delete_detail.setVisibility(View.VISIBLE);
				}

	        }

	        return view;
	    }

	    /**
	     * Appends without notifyDataSetChanged; the caller must notify for the list to redraw.
	     */
	    public void addItemToData(HistoryDetail li){
	        data.add(li);
	    }

}
