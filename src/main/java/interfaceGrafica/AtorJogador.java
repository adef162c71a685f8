package interfaceGrafica;

import dominio.ImagemDeTabuleiro;
import dominio.Lance;
import dominio.Tabuleiro;

import quariVo.AtorQuariVo;

/**
 * Responsável por executar a função da aplicação e fornecer a interface
 *
 */
public class AtorJogador {

	protected Tabuleiro tab;
	protected String nome;
	protected AtorQuariVo rede;
	protected InterfaceBloqueio frame;

	/**
	 * Construtor que aloca memória para AtorJogador,
	 * para o tabuleiro e para a camada de rede
	 *
	 */
	public AtorJogador(InterfaceBloqueio frame) {
		this.frame = frame;
		this.tab = new Tabuleiro();
		tab.iniciar();
		this.rede = new AtorQuariVo(this);
	}

	public InterfaceBloqueio getFrame(){
		return this.frame;
	}

	/**
	 * Estabelece uma conexão com o servidor
	 * Só faz a conexão se ainda não houver alguma
	 * @return sucesso ou falha ao conectar
	 */
	public int conectar(){
		// Stays 0 when already connected, which the frame reports as a connection that already
		// exists.
		int resultado = 0;
		boolean conectado = tab.isConectado();
		if(!conectado){
			String servidor = solicitaDadosConexao();
			// A cancelled or blank dialog returns null or empty, and both are reported as code 22
			// before the network is touched.
			if(nome == null || nome.equals("") || servidor == null || servidor.equals("")){
				return 22;
			}
			resultado = rede.conectar(servidor, nome);
			// Only code 2 marks the board as connected; codes such as 1 leave it disconnected so a
			// later attempt can ask again.
			if(resultado == 2){
				tab.estabeleceConectado(true);
			}
		}

		return resultado;
	}
	
	/**
	 * Solicita o servidor e o nome do jogador à especificação da interface
	 */
	public String solicitaDadosConexao(){
		// Stores the name in the field as a side effect, and tratarIniciarPartida later uses it
		// for the local player.
		nome = getFrame().solicitaNomeJogador();
		if(nome == null || nome.equals("")){
			/*
			 * Nome nulo: cancela conexão 
			 */
			return null;
		}
		return getFrame().solicitaServidor();
	}

	/**
	 * Encerra a conexão com o servidor
	 * @return sucesso ou falha ao desconectar
	 */
	public int desconectar(){
		/*
		 * Códigos de sucesso: desconectando
		 * Códigos de erro: não está conectado
		 */
		
		boolean andamento = tab.isJogoEmAndamento(), conectado = false;
		// The match is closed before the network call, so it stays closed even if the disconnect
		// then fails with code 3.
		if(andamento) {
			tab.encerrarPartida();
		} else { //caso não haja partida em andamento, verifica se está conectado
			conectado = tab.isConectado();
		}

		if (andamento || conectado) {
			boolean sucesso = rede.desconectar();
			if(sucesso) {
				tab.estabeleceConectado(false);
				return 5;
			}
			
		} else {
			//não está conectado e nem partida em andamento: tentativa de desconexão sem conexão estabelecida
			return 4;
		}
		
		// Reached only when the network disconnect returned false, and the connected flag is left
		// as it was.
		return 3;
	}
	
	/**
	 * Configura o tabuleiro e cria os jogadores ao iniciar uma partida
	 * @param posicao posição do jogador local retornada pelo servidor
	 */
	public void tratarIniciarPartida(int posicao){
		tab.esvaziarTabuleiro();
		tab.desbloqueiaPosicoes();
		// The local player must be created first because criaJogador returns the position left for
		// the opponent.
		int posicaoAdversario = tab.criaJogador(nome, posicao);
		// Relies on the name saved by conectar, so this only works after a successful connection.
		String nomeAdversario = rede.getNomeAdversario(nome);
		tab.criaJogador(nomeAdversario, posicaoAdversario);
		tab.habilitaJogadorInicial();
		this.frame.exibirEstado();
	}

	public int iniciarPartida(){
		/*
		 * Códigos de sucesso: iniciando partida
		 * Códigos de erro: não está conectado
		 */
		int resultado = -1;
		boolean andamento = tab.isJogoEmAndamento(), conectado = false, interromper = false;

		if(andamento){
			// With an ongoing match, the connected flag is not checked and the decision rests on
			// avaliarInterrupcao alone.
			interromper = avaliarInterrupcao();
		} else {
			/*
			 * Não há partida em andamento
			 */
			conectado = tab.isConectado();
		}

		if (interromper || (!andamento && conectado)) {
			/*
			 * Interrupção foi autorizada ou jogo não está em andamento e está conectado
			 */
			// A request the network refuses is reported as not connected.
			if(!rede.iniciarPartida()) {
				resultado = 6;
			}
			tab.desbloqueiaPosicoes();
		}else{
			/*
			 * Não está conectado ou tentou interromper jogo, mas não foi autorizado
			 */
			resultado = 6;
		}
		// Success returns -1; the board is drawn later, when the network calls
		// tratarIniciarPartida.
		return resultado;
	}
	
	/**
	 * Avalia a condição da tentativa de interromper o jogo em andamento
	 * @return sistema está autorizado ou não a reiniciar uma partida em andamento
	 */
	public boolean avaliarInterrupcao(){
		/*
		 * Não implementado
		 * O proposito específico deste método não está claro. Dependendo do nível de 
		 * controle desejado a classe de interface que usará este objeto, pode-se fazê-lo
		 * apenas retornar um resultado pré-estabelecido (true ou false)
		 * ou montar uma comunicação com o jogador, para tomar uma ação
		 * dependendo da resposta.
		 */
		return true;
	}
	
	/**
	 * Seleciona uma posição do tabuleiro e a atualiza em estados
	 * @param linha linha da posição selecionada
	 * @param coluna coluna da posição selecionada
	 * @return seleção bem sucedida ou uma razão de seleção inválida
	 */
	public int selecionaPosicao(int linha, int coluna){
		// This stays 18 when no match is in progress, and the frame shows that as "not in
		// progress".
		int resultado = 18;
		boolean andamento = tab.isJogoEmAndamento();
		if(andamento){
			/*
			 * Partida em andamento
			 */
			boolean ehMinhaVez = rede.ehMinhaVez();
			if(ehMinhaVez) {
				/*
				 * Sua vez de jogar
				 */
				resultado = tab.selecionaPosicao(linha, coluna);
				// Both a valid move and a win are sent before the win is renamed, so the server
				// gets the move in either case.
				if(resultado == 14 || resultado == 15) {
					/*
					 * Jogada válida ou vitória: ator deve enviar a jogada ao servidor			
					 */
					rede.enviaJogada(tab.getJogada());
				}
				// The frame never sees 15; a win reaches it as 17.
				if(resultado == 15) {
					resultado = 17;
				}
			} else {
				/*
				 * Não é sua vez de jogar
				 */
				resultado = 16;
			}
		}

		return resultado;
	}
	
	/**
	 * Fornece o estado atual do jogo
	 * @return imagem do tabuleiro com a situação atual do jogo
	 */
	public ImagemDeTabuleiro infoEstado(){
		return tab.informarEstado();
	}
	
	/**
	 * Passa adiante um lance do jogador remoto, atualiza a tela e notifica o jogador local do resultado
	 * @param jogada lance recebido
	 */
	public void receberJogada(Lance jogada){
		int resultado = tab.receberJogada(jogada);
		this.frame.exibirEstado();
		this.frame.notificaJogador(resultado);
	}
	/**
	 * Encerrar tabuleiro para novo jogo
	 * 
	 */
	public void encerrarPartidaDesconectada(){
		tab.encerrarPartida();
	}
}
