/*
 * Connects the Swing game interface to the multiplayer proxy and registers itself as the proxy's
 * listener, so the proxy calls back into it. Connection actions become status codes or booleans
 * for the interface. The turn flag is set from the starting position, cleared after a move is sent
 * and set again when the opponent's move arrives. Received moves go to the interface, and match
 * errors appear as dialogs over its frame.
 */
package quariVo;

import br.ufsc.inf.leobr.cliente.Jogada;
import br.ufsc.inf.leobr.cliente.OuvidorProxy;
import br.ufsc.inf.leobr.cliente.Proxy;
import br.ufsc.inf.leobr.cliente.exception.ArquivoMultiplayerException;
import br.ufsc.inf.leobr.cliente.exception.JahConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoJogandoException;
import br.ufsc.inf.leobr.cliente.exception.NaoPossivelConectarException;

import dominio.Lance;

import interfaceGrafica.AtorJogador;

import javax.swing.JOptionPane;

public class AtorQuariVo implements OuvidorProxy {
	private static final long serialVersionUID = 1L;
	protected AtorJogador interfaceGrafica;
	protected Proxy proxy;
	protected boolean ehMinhaVez;

	public AtorQuariVo(AtorJogador interfaceGrafica) {
		this.interfaceGrafica = interfaceGrafica;
		this.proxy = Proxy.getInstance();//instancia o proxy com a instancia
		this.proxy.addOuvinte(this);
	}

	public int conectar(String servidor, String nome) {
		// 2 means connected, 0 means already connected, and 1 means the connection failed or the
		// multiplayer file raised an error.
		int resultado = 2;

		try {
			this.proxy.conectar(servidor, nome);
		} catch (JahConectadoException e) {
			resultado = 0;
		} catch (NaoPossivelConectarException e) {
			resultado = 1;
			e.printStackTrace();
		} catch (ArquivoMultiplayerException e) {
			resultado = 1;
		}

		return resultado;
	}

	public boolean desconectar() {
		try {
			this.proxy.desconectar();
		} catch (NaoConectadoException e) {
			return false;
		}

		return true;
	}

	public boolean iniciarPartida() {
		try {
			// Asks the proxy for a two-player match.
			this.proxy.iniciarPartida(2);
		} catch (NaoConectadoException e) {
			return false;
		}

		return true;
	}

	public void iniciarNovaPartida(Integer posicao) {
		// The player in position 1 moves first.
		if (posicao.intValue() == 1) {
			this.ehMinhaVez = true;
		} else {
			this.ehMinhaVez = false;
		}
		this.interfaceGrafica.tratarIniciarPartida(posicao);
	}

	public String getNomeAdversario(String nome) {
		String jog1 = this.proxy.obterNomeAdversario(1);
		String jog2 = this.proxy.obterNomeAdversario(2);
		
		// Returns whichever name differs from the local one; if neither matches, jog1 is returned.
		if (jog1.equals(nome)) {
			return jog2;
		} else {
			return jog1;
		}
		
	}

	public boolean ehMinhaVez() {
		return this.ehMinhaVez;
	}
	
	public void enviaJogada(Lance lance) {
		try {
			this.proxy.enviaJogada(lance);
			// Runs only if the send succeeds, so after a NaoJogandoException the player keeps the
			// turn.
			this.ehMinhaVez = false;
		} catch (NaoJogandoException e) {
			e.printStackTrace();
		}
	}
	
	public void receberJogada(Jogada jogada) {
		this.ehMinhaVez = true;
		// Assumes every received move is a Lance; any other Jogada throws ClassCastException.
		Lance lance = (Lance) jogada;
		this.interfaceGrafica.receberJogada(lance);
	}
	
	public void finalizarPartidaComErro(String message) {
		// The interface closes the match before the error dialog appears.
		this.interfaceGrafica.encerrarPartidaDesconectada();
		JOptionPane.showMessageDialog(this.interfaceGrafica.getFrame(), message, "Erro", JOptionPane.ERROR_MESSAGE);
	}
	/** Não implementado */
	public void receberMensagem(String msg) {

	}
	/** Não implementado */
	public void tratarConexaoPerdida() {
	}
	
	public void tratarPartidaNaoIniciada(String message) {
		JOptionPane.showMessageDialog(this.interfaceGrafica.getFrame(), message, "Erro", JOptionPane.ERROR_MESSAGE);
	}
}
