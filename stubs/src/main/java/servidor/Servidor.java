/*
 * Substituto (stub) do servidor do jogo, que não se tem: não o reconstrói, apenas forma partidas
 * de dois jogadores e repassa nomes, jogadas e saídas entre os Proxy substitutos de
 * br.ufsc.inf.leobr.cliente. Escuta só no endereço local (loopback), na porta Proxy.PORTA.
 */
package servidor;

import br.ufsc.inf.leobr.cliente.Proxy;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class Servidor {

	protected ServerSocket servidor;
	/**
	 * Jogadores que já informaram seu nome
	 */
	protected List<Conexao> jogadores = new ArrayList<Conexao>();

	public Servidor(ServerSocket servidor) {
		this.servidor = servidor;
	}

	public static void main(String[] args) throws IOException {
		ServerSocket servidor = new ServerSocket(Proxy.PORTA, 50, InetAddress.getLoopbackAddress());
		System.out.println("Servidor aguardando jogadores em localhost:" + Proxy.PORTA);
		new Servidor(servidor).atender();
	}

	/**
	 * Aceita jogadores até o socket do servidor ser fechado
	 */
	public void atender() {
		try {
			while (true) {
				Thread conexao = new Thread(new Conexao(servidor.accept()));
				conexao.setDaemon(true);
				conexao.start();
			}
		} catch (IOException e) {
		}
	}

	protected synchronized void tratar(Conexao jogador, Object[] mensagem) {
		String tipo = (String) mensagem[0];
		if (tipo.equals("conectar")) {
			jogador.nome = (String) mensagem[1];
			jogadores.add(jogador);
		} else if (tipo.equals("iniciar")) {
			iniciar(jogador);
		} else if (tipo.equals("jogada") && jogador.adversario != null) {
			jogador.adversario.enviar(mensagem);
		}
	}

	/**
	 * Inicia uma partida entre quem pediu, na posição 1, e seu adversário atual ou, se não houver,
	 * outro jogador livre
	 */
	protected void iniciar(Conexao jogador) {
		Conexao adversario = jogador.adversario;
		for (int i = 0; adversario == null && i < jogadores.size(); i++) {
			Conexao outro = jogadores.get(i);
			if (outro != jogador && outro.adversario == null) {
				adversario = outro;
			}
		}
		if (adversario == null) {
			jogador.enviar("naoIniciada", "Não há outro jogador disponível para iniciar a partida!");
			return;
		}
		jogador.adversario = adversario;
		adversario.adversario = jogador;
		jogador.enviar("iniciar", 1, jogador.nome, adversario.nome);
		adversario.enviar("iniciar", 2, jogador.nome, adversario.nome);
	}

	protected synchronized void sair(Conexao jogador) {
		jogadores.remove(jogador);
		Conexao adversario = jogador.adversario;
		if (adversario != null) {
			adversario.adversario = null;
			adversario.enviar("erro", "O jogador " + jogador.nome + " desconectou. Partida encerrada!");
		}
	}

	/**
	 * Um jogador conectado
	 */
	protected class Conexao implements Runnable {
		protected Socket socket;
		protected ObjectOutputStream saida;
		protected String nome;
		protected Conexao adversario;

		public Conexao(Socket socket) {
			this.socket = socket;
		}

		public void run() {
			try {
				saida = new ObjectOutputStream(socket.getOutputStream());
				saida.flush();
				ObjectInputStream entrada = new ObjectInputStream(socket.getInputStream());
				while (true) {
					tratar(this, (Object[]) entrada.readObject());
				}
			} catch (IOException | ClassNotFoundException e) {
			}
			sair(this);
			try {
				socket.close();
			} catch (IOException e) {
			}
		}

		/**
		 * Uma falha de envio é tratada quando a leitura deste jogador falhar
		 */
		public void enviar(Object... mensagem) {
			try {
				saida.writeObject(mensagem);
				saida.flush();
				saida.reset();
			} catch (IOException e) {
			}
		}
	}
}
