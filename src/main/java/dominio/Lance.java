/*
 * Carries one move as an origin square number and a destination square number. Each is an index
 * into the board's 48 positions, and no checks are made on either.
 */
package dominio;

import br.ufsc.inf.leobr.cliente.Jogada;

public class Lance implements Jogada {
	private static final long serialVersionUID = -5140951717857403313L;
	protected int numPosDestino;
	protected int numPosOrigem;

	public int getNumPosDestino() {
		return this.numPosDestino;
	}

	public void setNumPosDestino(int numPosDest) {
		this.numPosDestino = numPosDest;
	}

	public int getNumPosOrigem() {
		return this.numPosOrigem;
	}

	public void setNumPosOrigem(int numPosOrig) {
		this.numPosOrigem = numPosOrig;
	}

}
