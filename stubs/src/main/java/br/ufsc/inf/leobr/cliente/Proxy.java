/*
 * Substituto (stub) da biblioteca de rede do jogo, que nenhum repositório serve: apenas os membros
 * que quariVo.AtorQuariVo chama. Fala por TCP com o substituto do servidor, servidor.Servidor.
 */
package br.ufsc.inf.leobr.cliente;

import br.ufsc.inf.leobr.cliente.exception.ArquivoMultiplayerException;
import br.ufsc.inf.leobr.cliente.exception.JahConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoJogandoException;
import br.ufsc.inf.leobr.cliente.exception.NaoPossivelConectarException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Conexão única de cada JVM com o servidor. As mensagens são vetores de objetos serializados
 * cujo primeiro elemento diz o tipo: "conectar", "iniciar", "jogada", "naoIniciada" ou "erro".
 * Uma thread lê as mensagens do servidor e as repassa aos ouvintes na thread da interface.
 */
public class Proxy {

	/**
	 * Porta fixa em que o servidor escuta
	 */
	public static final int PORTA = 15151;

	private static Proxy instancia;

	protected List<OuvidorProxy> ouvintes = new ArrayList<OuvidorProxy>();
	protected Socket socket;
	protected ObjectOutputStream saida;
	/**
	 * Nomes dos jogadores das posições 1 e 2 da partida atual
	 */
	protected String[] nomes = new String[2];
	protected boolean jogando;

	public static synchronized Proxy getInstance() {
		if (instancia == null) {
			instancia = new Proxy();
		}
		return instancia;
	}

	public void addOuvinte(OuvidorProxy ouvinte) {
		ouvintes.add(ouvinte);
	}

	/**
	 * Conecta ao servidor e se apresenta com o nome do jogador
	 * @param servidor nome ou endereço da máquina do servidor
	 * @param nome nome do jogador
	 */
	public synchronized void conectar(String servidor, String nome)
			throws JahConectadoException, NaoPossivelConectarException, ArquivoMultiplayerException {
		if (socket != null) {
			throw new JahConectadoException("Já existe conexão com um servidor.");
		}
		try {
			socket = new Socket(servidor, PORTA);
			saida = new ObjectOutputStream(socket.getOutputStream());
			enviar("conectar", nome);
		} catch (IOException e) {
			encerrar();
			throw new NaoPossivelConectarException("Não foi possível conectar a " + servidor + ": " + e);
		}
		final Socket conexao = socket;
		Thread leitora = new Thread(new Runnable() {
			public void run() {
				ler(conexao);
			}
		});
		leitora.setDaemon(true);
		leitora.start();
	}

	public synchronized void desconectar() throws NaoConectadoException {
		if (socket == null) {
			throw new NaoConectadoException("Não há conexão com um servidor.");
		}
		encerrar();
	}

	/**
	 * Pede ao servidor uma partida com outro jogador conectado
	 * @param numJogadores número de jogadores; o servidor substituto só forma partidas de dois
	 */
	public synchronized void iniciarPartida(Integer numJogadores) throws NaoConectadoException {
		if (socket == null) {
			throw new NaoConectadoException("Não há conexão com um servidor.");
		}
		try {
			enviar("iniciar");
		} catch (IOException e) {
			// A thread leitora encerra a conexão perdida.
			throw new NaoConectadoException("A conexão com o servidor foi perdida.");
		}
	}

	/**
	 * @param posicao 1 ou 2
	 * @return nome do jogador nessa posição da partida atual
	 */
	public String obterNomeAdversario(Integer posicao) {
		return nomes[posicao.intValue() - 1];
	}

	public synchronized void enviaJogada(Jogada jogada) throws NaoJogandoException {
		if (!jogando) {
			throw new NaoJogandoException("Não há partida em andamento.");
		}
		try {
			enviar("jogada", jogada);
		} catch (IOException e) {
			throw new NaoJogandoException("A conexão com o servidor foi perdida.");
		}
	}

	private void enviar(Object... mensagem) throws IOException {
		saida.writeObject(mensagem);
		saida.flush();
		saida.reset();
	}

	private synchronized void encerrar() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
		}
		socket = null;
		jogando = false;
	}

	/**
	 * Lê as mensagens do servidor até a conexão fechar
	 */
	private void ler(Socket conexao) {
		try {
			ObjectInputStream entrada = new ObjectInputStream(conexao.getInputStream());
			while (true) {
				final Object[] mensagem = (Object[]) entrada.readObject();
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						repassar(mensagem);
					}
				});
			}
		} catch (IOException | ClassNotFoundException e) {
			// Conexão perdida sem desconectar: não há mais servidor
			synchronized (this) {
				if (socket == conexao) {
					encerrar();
				}
			}
		}
	}

	private void repassar(Object[] mensagem) {
		String tipo = (String) mensagem[0];
		if (tipo.equals("iniciar")) {
			nomes = new String[] {(String) mensagem[2], (String) mensagem[3]};
			jogando = true;
		} else if (tipo.equals("erro")) {
			jogando = false;
		}
		for (OuvidorProxy ouvinte : ouvintes) {
			if (tipo.equals("iniciar")) {
				ouvinte.iniciarNovaPartida((Integer) mensagem[1]);
			} else if (tipo.equals("jogada")) {
				ouvinte.receberJogada((Jogada) mensagem[1]);
			} else if (tipo.equals("naoIniciada")) {
				ouvinte.tratarPartidaNaoIniciada((String) mensagem[1]);
			} else if (tipo.equals("erro")) {
				ouvinte.finalizarPartidaComErro((String) mensagem[1]);
			}
		}
	}
}
