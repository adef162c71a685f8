/*
 * Holds a 6 by 8 grid of integer square codes and a status message, which a caller fills in and
 * then reads back one square at a time.
 */
package dominio;

public class ImagemDeTabuleiro {
	protected int[][] mapa;
	protected String mensagem;

	public ImagemDeTabuleiro() {
		mapa = new int[6][8];
	}

	public String informarMensagem() {
		return this.mensagem;
	}

	public int informarValor(int linha, int coluna) {
		return mapa[linha][coluna];
	}

	public void assumirMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	/**
	 * Maps each code as follows: branca 1, preta 2, brancaSelecionada 3, pretaSelecionada 4,
	 * bloqueada 5. Any other string, such as desbloqueada, stores 0.
	 */
	public void assumirValor(int linha, int coluna, String tipoPeca) {
		int valor = 0;
		
		if(tipoPeca.equals("branca")) {
			valor = 1;
		}
		else if(tipoPeca.equals("preta")) {
			valor = 2;
		}
		else if(tipoPeca.equals("brancaSelecionada")) {
			valor = 3;
		}
		else if(tipoPeca.equals("pretaSelecionada")) {
			valor = 4;
		} 	
		else if(tipoPeca.equals("bloqueada")) {
			valor = 5;
		}
	
		mapa[linha][coluna] = valor;
	}
}
