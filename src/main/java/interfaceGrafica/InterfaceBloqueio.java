package interfaceGrafica;

import dominio.ImagemDeTabuleiro;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class InterfaceBloqueio extends JFrame {

	/**
	 * Código de marcação de objeto serializável
	 */
	private static final long serialVersionUID = 1566541427286874213L;
	
	protected AtorJogador jogador;
	/**
	 * Six rows by eight columns; the same bounds are used in the layout loops and in atualizaTela.
	 */
	protected JLabel [][] posicoes = new JLabel[6][8];
	protected JPanel painel;
	protected JLabel msg;
	protected JMenuBar menuBar;
	protected JMenu menu;
	protected JMenuItem conectar, iniciar, desconectar;

	/**
	 * Método Construtor. Cria uma nova entidade para Interface Gráfica
	 */
	public InterfaceBloqueio() {
		init();
	}

	/**
	 * Inicia o jogo: cria a janela e a exibe
	 */
	public static void main(String[] args) {
		InterfaceBloqueio janela = new InterfaceBloqueio();
		janela.setDefaultCloseOperation(EXIT_ON_CLOSE);
		janela.setVisible(true);
	}

	/**
	 * Específica imagens e propriedades relacionadas à forma
	 */
	private void init() {
		this.setSize(740, 650);
		this.setContentPane(getPainel());
		this.setTitle("Bloqueio");
		jogador = new AtorJogador(this);
	}

	/**
	 * Específica imagens e propriedades relacionadas ao tabuleiro
	 * @return - Painel criado
	 */
	private JPanel getPainel() {
		if(painel == null) {
			Icon vazio = new ImageIcon(getClass().getResource("desbloqueada.png"));
			msg = new JLabel();
			msg.setBounds(new Rectangle(340, 10, 300, 20));
			msg.setText("Bloqueio");
			
			int posicaoY = 40;
			int posicaoX = 20;
			

			for(int i = 0; i < 6; i++) {
				for(int j = 0; j < 8; j++) {
					// Final copies of the loop indices so each listener keeps its own cell
					// coordinates.
					final int iSelecionado = i;
					final int jSelecionado = j;
					posicoes[i][j] = new JLabel();
					// Each cell is 88 by 90 from the origin (20, 40), so cell (2, 3) sits at x =
					// 20 + 3*88 = 284 and y = 40 + 2*90 = 220. The last column ends at 20 + 8*88 =
					// 724, inside the 740 width.
					posicoes[i][j].setBounds(new Rectangle(posicaoX, posicaoY, 88, 90));
					posicoes[i][j].setIcon(vazio);
					posicoes[i][j].addMouseListener(new MouseAdapter() {
						public void mouseClicked(MouseEvent e) {
							selecionaPosicao(iSelecionado, jSelecionado);
						}
					});
					posicaoX += 88;
				}
				posicaoY += 90;
				// Each new row starts again at the left margin.
				posicaoX = 20;
			}

			// The bar must exist before getMenu runs, because getMenu adds the menu to it.
			menuBar = new JMenuBar();
			menuBar.add(getMenu());
			this.setJMenuBar(menuBar);

			painel = new JPanel();
			// With no layout manager, the setBounds values above decide where each label goes.
			painel.setLayout(null);
			

			for(int i = 0; i < 6; i++) {
				for(int j = 0; j < 8; j++) {
					painel.add(posicoes[i][j]);
				}
			}
			painel.add(msg);
		}
		return painel;
	}
	
	/**
	 * Método que define um menu com as opções
	 * @return - Recebe o menu criado
	 */
	private JMenu getMenu() {
		
		// The menu is created once; later calls return the same instance.
		if ( menu == null )
		{
		   menu = new JMenu();
		   menu.setText( "Jogo" );

		   menuBar.add( menu );

		   menu.add( getMenuConectar() );
		   menu.add( getMenuIniciar() );
		   menu.add( getMenuDesconectar() );
		}

		return menu;
	} 
	
	/**
	 * Método que define o submenu conectar e ação do item
	 * @return - Recebe o menu Conectar criado
	 */
	private JMenuItem getMenuConectar(){
		if(conectar == null) {
			conectar = new JMenuItem();
			conectar.setText(  "Conectar" );
			conectar.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					conectar();
				}
			});
		}
		return conectar;
	}

	/**
	 * Método que define o submenu iniciar e ação do item
	 * @return - Recebe o menu Iniciar criado
	 */
	private JMenuItem getMenuIniciar(){
		if(iniciar == null) {
			iniciar = new JMenuItem();
			iniciar.setText( "Iniciar" );
			iniciar.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					iniciarPartida();
				}
			});
		}
		return iniciar;
	}

	/**
	 * Método que define o submenu desconectar e ação do item
	 * @return - Recebe o menu Desconectar criado
	 */
	public JMenuItem getMenuDesconectar(){
		if(desconectar == null) {
			desconectar = new JMenuItem();
			desconectar.setText("Desconectar");
			desconectar.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					desconectar();
				}
			});
		}
		return desconectar;
	}
	
	/**
	 * Método que chama o método de conexão e notifica ao jogador o resultado da conexão
	 */
	public void conectar(){
		int resultado = jogador.conectar();
		notificaJogador(resultado);
	}

	/**
	 * Método que chama o método de desconexão e notifica ao jogador o resultado da desconexão
	 */
	public void desconectar(){
		int resultado = jogador.desconectar();
		notificaJogador(resultado);
	}

	/**
	 * Método que chama o método de iniciar partida e notifica ao jogador uma falha ao iniciar partida
	 */
	public void iniciarPartida(){
		int resultado = jogador.iniciarPartida();
		// Only the failure code is shown, since a successful start is drawn when the network
		// starts the match.
		if(resultado == 6){
			notificaJogador(resultado);
		}
	}

	/**
	 * Método que notifica ao jogador o resultado do processo
	 * @param resultado código do resultado
	 */
	public void notificaJogador(int resultado){
		// Codes with no case, such as 14 and 17, show no dialog.
		switch(resultado){
		case 0:
			JOptionPane.showMessageDialog(this,	"Conexão Já Estabelecida!", "Erro", JOptionPane.ERROR_MESSAGE);
		break;
		case 1:
			JOptionPane.showMessageDialog(this, "Falha na Conexão!", "Erro", JOptionPane.ERROR_MESSAGE);
		break;
		case 2:
			JOptionPane.showMessageDialog(this, "Conexão Estabelecida!", "Conectado", JOptionPane.INFORMATION_MESSAGE);
		break;
		case 3:
			JOptionPane.showMessageDialog(this, "Falha na Desconexão!", "Erro", JOptionPane.ERROR_MESSAGE);
		break;
		case 4:
			JOptionPane.showMessageDialog(this, "Tentativa de Desconexão Sem Conexão Estabelecida!", "Erro", JOptionPane.ERROR_MESSAGE);
		break;
		case 5:
			JOptionPane.showMessageDialog(this, "Sucesso ao Desconectar!", "Desconectado", JOptionPane.INFORMATION_MESSAGE);
		break;
		case 6:
			JOptionPane.showMessageDialog(this, "Tentativa de Iniciar Partida sem Conexão Estabelecida!", "Erro", JOptionPane.ERROR_MESSAGE);
		break;
		case 9:
			JOptionPane.showMessageDialog(this, "Esta não é a sua peça!", "Erro", JOptionPane.ERROR_MESSAGE);
		break;
		case 16:
			JOptionPane.showMessageDialog(this, "Não é a sua vez de jogar. Aguarde sua vez!", "Erro", JOptionPane.ERROR_MESSAGE);
		break;
		case 18:
			JOptionPane.showMessageDialog(this, "A partida não está em andamento!", "Erro", JOptionPane.ERROR_MESSAGE);
		break;
		case 13:
			JOptionPane.showMessageDialog(this, "Posição bloqueada para movimento!", "Erro", JOptionPane.ERROR_MESSAGE);
		break;
		case 19:
			JOptionPane.showMessageDialog(this, "Movimento Inválido!", "Erro", JOptionPane.ERROR_MESSAGE);
		break;
		case 22:
			JOptionPane.showMessageDialog(this, "É obrigatório digitar todos os dados para conexão com o servidor!", "Erro", JOptionPane.ERROR_MESSAGE);
		break;
		}
	}

	/**
	 * Atualiza a tela com o estado do tabuleiro
	 * @param estado
	 */
	public void atualizaTela(ImagemDeTabuleiro estado){
		msg.setText(estado.informarMensagem());
		for(int i = 0; i < 6; i++){
			for(int j = 0; j < 8; j++){
				int valor = estado.informarValor(i, j);
				// Values 0 to 5 each select an icon; any other value leaves the cell's current
				// icon unchanged.
				switch(valor){
				case 0:
					// Resources are loaded relative to this class's package, and a missing file
					// gives a null URL.
					Icon vazia = new ImageIcon(getClass().getResource("desbloqueada.png"));
					posicoes[i][j].setIcon(vazia);
				break;
				case 1:
					Icon branca = new ImageIcon(getClass().getResource("branca.png"));
					posicoes[i][j].setIcon(branca);
					
				break;
				case 2:
					Icon preta = new ImageIcon(getClass().getResource("preta.png"));
					posicoes[i][j].setIcon(preta);
				break;
				case 3:
					Icon brancaSelecionada = new ImageIcon(getClass().getResource("brancaSelecionada.png"));
					posicoes[i][j].setIcon(brancaSelecionada);
				break;
				case 4:
					Icon pretaSelecionada = new ImageIcon(getClass().getResource("pretaSelecionada.png"));
					posicoes[i][j].setIcon(pretaSelecionada);
				break;
				case 5:
					Icon bloqueada = new ImageIcon(getClass().getResource("bloqueada.png"));
					posicoes[i][j].setIcon(bloqueada);
				break;
				}
			}
		}
	}
	
	/**
	 * Método para exibir a imagem do tabuleiro
	 */
	public void exibirEstado() {
		ImagemDeTabuleiro estado = this.jogador.infoEstado();
		atualizaTela(estado);
	}
	
	/**
	 * Método para informar a posição do tabuleiro em que o usuário clicou
	 * @param linha
	 * @param coluna
	 */
	public void selecionaPosicao(int linha, int coluna) {
		int resultado = this.jogador.selecionaPosicao(linha, coluna);
		// Codes 8 and 11 only redraw the board. Codes 13, 14 and 17 redraw it and then go to
		// notificaJogador, which shows a dialog only for 13.
		if(resultado == 8 || resultado == 13
				|| resultado == 14 || resultado == 17 
				|| resultado == 11) {
			this.exibirEstado();
		}
		// Codes such as 16 and 18 do not change the board, so they are only reported.
		if(resultado != 8 && resultado != 11) {
			this.notificaJogador(resultado);
		}
	}
	
	/**
	 * Método que solicita ao jogador o seu nome
	 * @return - Retorna o nome
	 */
	public String solicitaNomeJogador(){
		// Returns null when the dialog is cancelled, which AtorJogador treats as a cancelled
		// connection.
		return JOptionPane.showInputDialog("Nome do Jogador");
	}

	/**
	 * Método para solicitar o nome do servidor para o qual ele quer se conectar
	 * @return - Retorna o servidor informado
	 */
	public String solicitaServidor(){
		// The second argument pre-fills the input field, and a cancelled dialog returns null,
		// which gives code 22.
		return JOptionPane.showInputDialog("Digite localhost para servidor local","servidor.example" );
	}
}
