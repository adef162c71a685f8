/*
 * Represents one board square: its number, its piece if any, its neighbour list, and its selected
 * and blocked flags. criarPeca also blocks the square, while removePeca clears the piece and
 * selection but leaves the blocked flag as it was.
 */
package dominio;

public class Posicao {
	protected Peca peca;
	protected int numeroPos;
	protected int[] posicoesPossiveis;
	protected boolean estaSelecionada;
	protected boolean bloqueada;

	public Peca getPeca() {
		return this.peca;
	}
	
	/**
	 * Throws NullPointerException on an empty square, so check getPeca first.
	 */
	public boolean getCorPeca() {
		return this.peca.getCor();
	}
	
	public void removePeca() {
		this.estaSelecionada = false;
		this.peca = null;
	}

	public void criarPeca(boolean cor) {
		this.peca = new Peca();
		this.peca.setCor(cor);
		this.setBloqueada(true);
	}
	
	public boolean isSelecionada() {
		return this.estaSelecionada;
	}
	
	public String getTipoPeca() {
		return this.peca.getTipoPeca();
	}
	
	public void setEstaSelecionada(boolean selecionada) {
		this.estaSelecionada = selecionada;
	}

	public boolean isBloqueada() {
		return bloqueada;
	}

	public void setBloqueada(boolean valor) {
		this.bloqueada = valor;
	}

	public int[] getPosicoesPossiveis() {
		return this.posicoesPossiveis;
	}

	public void setPosicoesPossiveis(int[] posicoes) {
		this.posicoesPossiveis = posicoes;
	}

	public int getNumeroPos() {
		return numeroPos;
	}

	public void setNumeroPos(int numeroPos) {
		this.numeroPos = numeroPos;
	}

	/**
	 * Scans the neighbour list linearly and throws NullPointerException if no list was ever set.
	 */
	public boolean verificaPosicaoDestinoPossivel(int posicao) {
		for (int i = 0; i < posicoesPossiveis.length; i++) {
			if (posicoesPossiveis[i] == posicao) {
				return true;
			}
		}
		return false;
	}
}
