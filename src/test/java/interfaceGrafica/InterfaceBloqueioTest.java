package interfaceGrafica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.ufsc.inf.leobr.cliente.Proxy;

import dominio.Lance;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import servidor.Servidor;

/**
 * A janela do jogo com o servidor substituto no endereço local. O Proxy é um só por JVM, então a
 * janela é uma só, a de Ana, e a adversária, Bia, é jogada pelo teste direto no socket do servidor.
 * Os testes rodam na ordem dos nomes, para abrirJanela ver a janela antes de qualquer partida.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InterfaceBloqueioTest {

	/**
	 * Responde aos pedidos de nome e servidor e guarda os códigos em vez de exibir diálogos
	 */
	static class JanelaDeTeste extends InterfaceBloqueio {
		private static final long serialVersionUID = 1L;
		String nome = "Ana";
		/**
		 * Codes are appended on the Swing thread and read from the test thread, hence a concurrent
		 * list.
		 */
		List<Integer> codigos = new CopyOnWriteArrayList<Integer>();

		public void notificaJogador(int resultado) {
			codigos.add(resultado);
		}

		public String solicitaNomeJogador() {
			return nome;
		}

		public String solicitaServidor() {
			return "localhost";
		}

		/**
		 * Throws IndexOutOfBoundsException when no code has been recorded yet.
		 */
		int ultimoCodigo() {
			return codigos.get(codigos.size() - 1);
		}
	}

	/**
	 * Bia, conectada direto ao servidor com as mensagens do Proxy
	 */
	static class Adversaria {
		/**
		 * Field initializers run before the constructor body, so the socket is connected and the
		 * output header written before the timeout is set.
		 */
		Socket socket = new Socket("localhost", Proxy.PORTA);
		ObjectOutputStream saida = new ObjectOutputStream(socket.getOutputStream());
		ObjectInputStream entrada;

		Adversaria() throws Exception {
			// With a 5000 ms read timeout, a missing reply makes receber throw instead of blocking
			// the test forever.
			socket.setSoTimeout(5000);
			enviar("conectar", "Bia");
			// The ObjectInputStream constructor blocks until the server's stream header arrives;
			// Conexao.run writes it before reading, so creating it after sending conectar cannot
			// deadlock.
			entrada = new ObjectInputStream(socket.getInputStream());
		}

		void enviar(Object... mensagem) throws Exception {
			saida.writeObject(mensagem);
			saida.flush();
		}

		Object[] receber() throws Exception {
			return (Object[]) entrada.readObject();
		}

		/**
		 * Pede a partida até o servidor já conhecer Ana
		 */
		void iniciarPartida() throws Exception {
			// Up to 50 tries 50 ms apart, about 2.5 s; until Ana's conectar is handled the server
			// answers naoIniciada, and since Bia asks she is placed at position 1.
			for (int i = 0; i < 50; i++) {
				enviar("iniciar");
				Object[] resposta = receber();
				if (resposta[0].equals("iniciar")) {
					assertEquals(1, resposta[1]);
					return;
				}
				Thread.sleep(50);
			}
		}
	}

	static JanelaDeTeste janela;
	ServerSocket porta;
	Adversaria bia;

	@BeforeClass
	public static void criarJanela() throws Exception {
		SwingUtilities.invokeAndWait(() -> janela = new JanelaDeTeste());
	}

	private void iniciarServidor() throws Exception {
		// O servidor do teste anterior ainda pode estar fechando as conexões dos jogadores.
		for (int i = 0; porta == null; i++) {
			try {
				porta = new ServerSocket(Proxy.PORTA, 50, InetAddress.getLoopbackAddress());
			} catch (BindException e) {
				if (i == 100) {
					throw e;
				}
				Thread.sleep(20);
			}
		}
		// atender blocks in accept until encerrar closes porta, which ends its loop.
		new Thread(() -> new Servidor(porta).atender()).start();
	}

	/**
	 * Ana conecta e Bia pede a partida, ficando na posição 1
	 */
	private void iniciarPartidaComBia() throws Exception {
		iniciarServidor();
		naInterface(() -> janela.conectar());
		bia = new Adversaria();
		bia.iniciarPartida();
		esperar(() -> janela.jogador.tab.isJogoEmAndamento());
	}

	private static void naInterface(Runnable acao) throws Exception {
		SwingUtilities.invokeAndWait(acao);
	}

	/**
	 * Espera a interface tratar o que a rede lhe repassou
	 */
	private static void esperar(BooleanSupplier condicao) throws Exception {
		// Up to 250 rounds of 20 ms, about 5 s; the empty invokeAndWait lets tasks queued with
		// invokeLater by the Proxy reader run before the condition is checked again.
		for (int i = 0; i < 250 && !condicao.getAsBoolean(); i++) {
			Thread.sleep(20);
			naInterface(() -> { });
		}
		assertTrue(condicao.getAsBoolean());
	}

	private static int valor(int linha, int coluna) {
		return janela.jogador.infoEstado().informarValor(linha, coluna);
	}

	@After
	public void encerrar() throws Exception {
		// Disconnecting only when connected keeps the shared window ready for the next test.
		if (janela.jogador.tab.isConectado()) {
			naInterface(() -> janela.desconectar());
		}
		if (bia != null) {
			bia.socket.close();
		}
		if (porta != null) {
			porta.close();
		}
		// conectar sets an empty name, so it is restored here even when that test fails midway.
		janela.nome = "Ana";
	}

	@Test
	public void abrirJanela() {
		assertEquals("Bloqueio", janela.getTitle());
		assertEquals("Bloqueio", janela.msg.getText());
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 8; j++) {
				ImageIcon icone = (ImageIcon) janela.posicoes[i][j].getIcon();
				assertTrue(icone.getDescription().endsWith("/desbloqueada.png"));
			}
		}
		assertEquals("Jogo", janela.menu.getText());
		assertEquals("Conectar", janela.menu.getItem(0).getText());
		assertEquals("Iniciar", janela.menu.getItem(1).getText());
		assertEquals("Desconectar", janela.menu.getItem(2).getText());
	}

	@Test
	public void semConexaoNemPartida() throws Exception {
		naInterface(() -> janela.iniciarPartida());
		assertEquals(6, janela.ultimoCodigo());
		naInterface(() -> janela.selecionaPosicao(2, 7));
		assertEquals(18, janela.ultimoCodigo());
		naInterface(() -> janela.desconectar());
		assertEquals(4, janela.ultimoCodigo());
	}

	@Test
	public void conectar() throws Exception {
		// The empty name is expected to give 22 and leave the window unconnected, so the next
		// attempt still reaches the network.
		janela.nome = "";
		naInterface(() -> janela.conectar());
		assertEquals(22, janela.ultimoCodigo());
		janela.nome = "Ana";
		naInterface(() -> janela.conectar());
		assertEquals(1, janela.ultimoCodigo());

		iniciarServidor();
		naInterface(() -> janela.conectar());
		assertEquals(2, janela.ultimoCodigo());
		naInterface(() -> janela.conectar());
		assertEquals(0, janela.ultimoCodigo());
	}

	@Test
	public void iniciarPartidaEJogar() throws Exception {
		iniciarPartidaComBia();
		assertEquals("Jogador da vez:Bia", janela.msg.getText());
		assertEquals(1, valor(2, 7));
		assertEquals(2, valor(3, 0));

		// Bia, at position 1, moves first, so Ana's click before that move is expected to give 16.
		naInterface(() -> janela.selecionaPosicao(3, 0));
		assertEquals(16, janela.ultimoCodigo());

		Lance lance = new Lance();
		// Square 23 is row 2 column 7 and 22 is row 2 column 6, which the asserts below check on
		// Ana's board.
		lance.setNumPosOrigem(23);
		lance.setNumPosDestino(22);
		bia.enviar("jogada", lance);
		esperar(() -> janela.msg.getText().equals("Jogador da vez:Ana"));
		assertEquals(1, valor(2, 6));
		assertEquals(5, valor(2, 7));

		// Row 3 columns 0 and 1 are squares 24 and 25, the numbers Bia must read in the forwarded
		// Lance.
		naInterface(() -> janela.selecionaPosicao(3, 0));
		naInterface(() -> janela.selecionaPosicao(3, 1));
		assertEquals(17, janela.ultimoCodigo());
		Object[] jogada = bia.receber();
		assertEquals("jogada", jogada[0]);
		assertEquals(24, ((Lance) jogada[1]).getNumPosOrigem());
		assertEquals(25, ((Lance) jogada[1]).getNumPosDestino());
	}

	@Test
	public void desconectarDuranteAPartida() throws Exception {
		iniciarPartidaComBia();

		// Leaving mid-match makes the server's sair send Bia an erro message naming the player who
		// left.
		naInterface(() -> janela.desconectar());
		assertEquals(5, janela.ultimoCodigo());
		Object[] aviso = bia.receber();
		assertEquals("erro", aviso[0]);
		assertTrue(((String) aviso[1]).contains("Ana"));
	}
}
