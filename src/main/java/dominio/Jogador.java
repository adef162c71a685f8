/*
 * Holds one player's name, piece colour, turn flag and winner flag. iniciar clears the turn and
 * winner flags, while habilitar and desabilitar switch the turn.
 */
package dominio;

public class Jogador {
	protected String nome;
	protected boolean daVez;
	/**
	 * True stands for white, as Peca.getTipoPeca reads it.
	 */
	protected boolean corPeca;

	protected boolean vencedor;

	public void iniciar() {
		this.daVez = false;
		this.vencedor = false;
	}

	public void setNome(String aNome) {
		this.nome = aNome;
	}

	public void habilitar() {
		this.daVez = true;
	}

	public void setCorPecas(boolean cor) {
		this.corPeca = cor;
	}

	public boolean informaDaVez() {
		return this.daVez;
	}

	public void desabilitar() {
		this.daVez = false;
	}

	public boolean getCorPecas() {
		return this.corPeca;
	}

	public String getNome() {
		return this.nome;
	}

	public boolean isVencedor() {
		return vencedor;
	}

	/**
	 * This only ever sets true; iniciar clears it.
	 */
	public void setVencedor() {
		this.vencedor = true;
	}

}
