/*
 * Holds one piece's colour as a boolean: true is branca and false is preta.
 */
package dominio;

public class Peca {
	protected boolean cor;
	
	public boolean getCor() {
		return this.cor;
	}
	
	public void setCor(boolean cor) {
		this.cor = cor;
	}
	
	public String getTipoPeca() {
		String tipo = "";	
		if(this.cor) {
			tipo += "branca";
		} else {
			tipo += "preta";
		}
		return tipo;
	}
}
