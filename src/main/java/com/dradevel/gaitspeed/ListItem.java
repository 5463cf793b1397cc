/*
 * Holds a position label and a title, both strings, and prints them as "pos : titulo".
 */
package com.dradevel.gaitspeed;

public class ListItem {
	
	//Atributos de la clase
		private String pos;
		private String titulo;
		
		//Constructor por defecto
		public ListItem(){
			// The default gives "Pos : Titulo" from toString.
			this("Pos", "Titulo");
		}
		
		public ListItem(String pos, String titulo){
			// Values go through the setters, so the fields are assigned only there.
			setPos(pos);
			setTitulo(titulo);
		}
		
		@Override
		public String toString() {
			
			return pos + " : " + titulo;
			
		}

		public String getPos() {
			return pos;
		}

		public void setPos(String pos) {
			this.pos = pos;
		}

		public String getTitulo() {
			return titulo;
		}

		public void setTitulo(String titulo) {
			this.titulo = titulo;
		}

}
