/*
 * Runs a two-player game on a 6 by 8 board of 48 Posicao squares, indexed as row times 8 plus
 * column, where each player owns one piece that steps to an adjacent square. A square becomes
 * blocked when a piece enters it and stays blocked after the piece leaves, and the mover wins once
 * every neighbour of the opposing piece is blocked. selecionaPosicao drives moves through a
 * two-click cycle kept in primeiroClick and jogada, while receberJogada checks and applies a whole
 * Lance. iniciar must run first, then criaJogador for both seats and then habilitaJogadorInicial.
 */
package dominio;

public class Tabuleiro {
	protected Posicao[] posicoes;
	protected Jogador jogador1;
	protected Jogador jogador2;
	protected boolean emAndamento;
	/**
	 * This is the move being built by clicks: a first click on one's own piece replaces it with a
	 * new Lance holding the origin.
	 */
	protected Lance jogada;
	protected boolean conectado;
	protected boolean primeiroClick;
	/**
	 * These are the squares holding each player's single piece; movePecas moves them along so that
	 * win checks and lanceValido see the current squares.
	 */
	protected Posicao pecaJog1;
	protected Posicao pecaJog2;
	
	public Tabuleiro() {
		posicoes = new Posicao[48];
		primeiroClick = true;
	}
	
	public boolean isConectado() {
		return this.conectado;
	}
	
	/**
	 * Creates fresh squares, which drops any pieces, flags and selection, then assigns the
	 * neighbour lists, which need the squares to exist.
	 */
	public void iniciar() {
		for (int i = 0; i < posicoes.length; i++) {
			posicoes[i] = new Posicao();
			posicoes[i].setNumeroPos(i);
		}
		setPosicoesPossiveis();
	}

	public void estabeleceConectado(boolean conectado) {
		this.conectado = conectado;
	}

	public boolean isJogoEmAndamento() {
		return emAndamento;
	}

	public void encerrarPartida() {
		this.emAndamento = false;
	}
	
	/**
	 * Squares 23 and 24, the starting squares, stay blocked. Needs iniciar to have filled the
	 * array.
	 */
	public void desbloqueiaPosicoes() {
		for (int i = 0; i < posicoes.length; i++) {
			if (posicoes[i].getNumeroPos() != 23 && posicoes[i].getNumeroPos() != 24) {
				posicoes[i].setBloqueada(false);
			}
		}
	}
	
	/**
	 * Blocked flags are not cleared here; desbloqueiaPosicoes does that. The next click is a
	 * first click again.
	 */
	public void esvaziarTabuleiro() {	
		for (int i = 0; i < posicoes.length; i++) {
			posicoes[i].removePeca();
		}
		this.primeiroClick = true;

		this.jogador1 = null;
		this.jogador2 = null;

		this.emAndamento = false;
	}

	/**
	 * Seat 1 fills jogador1 and returns 2; any other value fills jogador2 and returns that value
	 * minus one, so seat 2 returns 1.
	 */
	public int criaJogador(String nome, int posicao) {
		if (posicao == 1) {
			this.jogador1 = new Jogador();
			this.jogador1.iniciar();
			this.jogador1.setNome(nome);
			return posicao + 1;
		} else {
			this.jogador2 = new Jogador();
			this.jogador2.iniciar();
			this.jogador2.setNome(nome);
			return posicao - 1;
		}
	}

	/**
	 * Needs both players created. jogador1 gets white (true) and the first turn, and
	 * trataPrimeiroClick compares piece colours against this.
	 */
	public void habilitaJogadorInicial() {
		this.emAndamento = true;
		this.jogador1.habilitar();
		this.jogador1.setCorPecas(true);
		this.jogador2.setCorPecas(false);
		
		posicaoPecas();
	}
	
	/**
	 * White starts on 23, the end of row 2, and black starts on 24, the start of row 3. Neither
	 * square is in the other's neighbour list.
	 */
	public void posicaoPecas() {
		posicoes[23].criarPeca(true);
		posicoes[23].setBloqueada(true);
		this.pecaJog1 = posicoes[23];
			
		posicoes[24].criarPeca(false);
		posicoes[24].setBloqueada(true);
		this.pecaJog2 = posicoes[24];
	}


	/**
	 * A first click returns 7 for an empty square, 8 for the player's own piece (now selected) and
	 * 9 for the opponent's piece. A second click returns 11 for the selected square itself, which
	 * clears the selection, 19 for a non-neighbour, 13 for a blocked square, 14 if the mover won
	 * and 15 if the turn passed. A rejected second click keeps the selection, so the next click is
	 * again a destination.
	 */
	public int selecionaPosicao(int linha, int coluna) {
		int resultado = -1;

		// Row and column become a square number; for example, row 2, column 7 gives 2*8+7 = 23.
		Posicao posicao = procuraPosicao1D(linha, coluna);
		int numPosDest = posicao.getNumeroPos();

		if (primeiroClick) {
			resultado = trataPrimeiroClick(numPosDest);

		} else {
			resultado = verificaPossibilidadeMovimento(numPosDest);
			// Only 12, a free neighbour, goes on to apply the move; any other code is returned as
			// it is.
			if (resultado == 12) {
				this.getJogada().setNumPosDestino(numPosDest);

				resultado = tratarLance(numPosDest, this.getJogada().getNumPosOrigem());

				// The turn flag has not changed yet, so it still names the mover, and the check
				// runs on the opponent's piece.
				boolean vezJog1 = jogador1.informaDaVez();
				if (vezJog1) {
					resultado = verificaPartidaTerminada(pecaJog2);

					// On a win the turn does not pass and primeiroClick stays false;
					// esvaziarTabuleiro resets it.
					if (resultado == 14) {
						this.setAndamento(false);
						jogador1.setVencedor();
					}
				} else {
					resultado = verificaPartidaTerminada(pecaJog1);

					if (resultado == 14) {
						this.setAndamento(false);
						jogador2.setVencedor();
					}
				}
				if (resultado == 15) {
					passaVez();
				}
			}
		}
		return resultado;
	}

	/**
	 * Needs jogada from an earlier first click. With origin 23: clicking 23 gives 11, clicking 24
	 * gives 19 because 24 is not in 23's list, a visited 22 gives 13, and an unvisited 22 gives
	 * 12.
	 */
	public int verificaPossibilidadeMovimento(int posDestino) {
		int resultado = 12;
		int posOrigem = this.getJogada().getNumPosOrigem();

		Posicao posDest = procuraPosicao1D(posDestino);
		Posicao posOrig = procuraPosicao1D(posOrigem);

		// The selected square itself is let through to the branch that clears the selection.
		boolean ehPossivel = posDest == posOrig || posOrig.verificaPosicaoDestinoPossivel(posDest.getNumeroPos());

		if (!ehPossivel) {
			resultado = 19;
		} else {
			if (posDest.getNumeroPos() == posOrig.getNumeroPos()) {
				posOrig.setEstaSelecionada(false);
				resultado = 11;
				this.setPrimeiroClick(true);
				return resultado;
			} else {
				if (posDest.isBloqueada()) {
					resultado = 13;
				} else {
					return resultado;
				}
			}
		}
		// Reached only for 19 and 13, so a rejected destination is still written into jogada; 11
		// and 12 return before this point.
		getJogada().setNumPosDestino(posDestino);

		return resultado;
	}

	public int trataPrimeiroClick(int numPos) {
		int resultado = 7;
		Posicao posicao = procuraPosicao1D(numPos);

		// An empty square gives 7 and changes no state.
		Peca temPeca = posicao.getPeca();

		if (temPeca != null) {
			boolean corPeca = posicao.getCorPeca();

			// jogador1's flag alone decides whose turn it is; when it is false, jogador2's colour
			// is used.
			boolean vez = jogador1.informaDaVez();

			boolean corJogadorVez;

			if (vez) {
				corJogadorVez = jogador1.getCorPecas();
			} else {
				corJogadorVez = jogador2.getCorPecas();
			}

			if (corJogadorVez == corPeca) {
				posicao.setEstaSelecionada(true);

				jogada = new Lance();
				jogada.setNumPosOrigem(numPos);
				setPrimeiroClick(false);

				resultado = 8;
			} else {
				resultado = 9;
			}
		}
		return resultado;
	}

	/**
	 * Takes the square of the piece that may be trapped. The square the mover's piece now stands
	 * on counts as blocked. For example, a piece on 0 with 1, 8 and 9 all blocked gives 14.
	 */
	public int verificaPartidaTerminada(Posicao adversario) {
		Posicao vizinha;
		for (int i = 0; i < adversario.getPosicoesPossiveis().length; i++) {
			int posicao = adversario.getPosicoesPossiveis()[i];
			vizinha = posicoes[posicao];

			if (!vizinha.isBloqueada()) {
				// A free neighbour means play goes on, so the next click again picks a piece.
				setPrimeiroClick(true);
				return 15;
			}
		}
		return 14;
	}

	public void passaVez() {
		boolean vez = jogador1.informaDaVez();
		if (vez) {
			jogador1.desabilitar();
			jogador2.habilitar();
		} else {
			jogador2.desabilitar();
			jogador1.habilitar();
		}
	}

	public ImagemDeTabuleiro informarEstado() {
		String mensagem = "";
		ImagemDeTabuleiro imagem = new ImagemDeTabuleiro();

		// When no game is running, jogador1 must exist, and jogador2 must too unless jogador1 won;
		// with no winner the message stays empty.
		boolean andamento = isJogoEmAndamento();
		if (andamento) {
			boolean vez = jogador1.informaDaVez();
			if (vez) {
				mensagem = jogador1.getNome();
			} else {
				mensagem = jogador2.getNome();
			}
			imagem.assumirMensagem("Jogador da vez:" + mensagem);
		} else {
			boolean vencedor = jogador1.isVencedor();
			if (vencedor) {
				mensagem = "Jogador " + jogador1.getNome() + " venceu a partida.";
			} else {
				vencedor = jogador2.isVencedor();
				if (vencedor) {
					mensagem = "Jogador " + jogador2.getNome() + " venceu a partida.";
					
				}
			}
			imagem.assumirMensagem(mensagem);
		}

		for (int linha = 0; linha < 6; linha++) {
			for (int coluna = 0; coluna < 8; coluna++) {
				Posicao posicao = procuraPosicao1D(linha, coluna);
				Peca ocupada = posicao.getPeca();

				String tipoDaPeca;


				// A piece takes precedence over the blocked flag. For example, a selected white
				// piece gives brancaSelecionada, stored as 3; a visited empty square gives 5;
				// desbloqueada falls to 0.
				if (ocupada != null) {
					tipoDaPeca = posicao.getTipoPeca();

					if (posicao.isSelecionada()) {
						tipoDaPeca += "Selecionada";
					}
				} else if (posicao.isBloqueada()) {
					tipoDaPeca = "bloqueada";
				} else {
					tipoDaPeca = "desbloqueada";
				}
				imagem.assumirValor(linha, coluna, tipoDaPeca);
			}
		}
		return imagem;
	}

	/**
	 * Returns -1 with no change for null or for any move lanceValido rejects; otherwise it returns
	 * 14 or 15 from the win check.
	 */
	public int receberJogada(Lance jogada) {
		if (jogada == null) {
			return -1;
		}
		int numPosDest = jogada.getNumPosDestino();
		int numPosOrig = jogada.getNumPosOrigem();

		if (!lanceValido(numPosOrig, numPosDest)) {
			return -1;
		}

		tratarLance(numPosDest, numPosOrig);

		int resultado = -1;
		boolean vezJog1 = jogador1.informaDaVez();
		if (vezJog1) {
			resultado = verificaPartidaTerminada(pecaJog2);

			if (resultado == 14) {
				this.encerrarPartida();
				jogador1.setVencedor();
			}
		} else {
			resultado = verificaPartidaTerminada(pecaJog1);

			if (resultado == 14) {
				this.encerrarPartida();
				jogador2.setVencedor();
			}
		}
		// Unlike selecionaPosicao, this passes the turn even after a win, and primeiroClick
		// changes only in the 15 case.
		passaVez();

		return resultado;
	}
	
	/**
	 * Rejects out-of-range or equal squares first so the array reads stay in bounds. It then
	 * requires the origin to hold the moving player's piece and the destination to be an unblocked
	 * neighbour. For example, with jogador1's piece on 23, a move to 22 passes if 22 is unblocked,
	 * and a move to 24 fails.
	 */
	private boolean lanceValido(int numPosOrig, int numPosDest) {
		if (numPosOrig < 0 || numPosOrig >= posicoes.length || numPosDest < 0 || numPosDest >= posicoes.length
				|| numPosOrig == numPosDest) {
			return false;
		}
		Posicao pecaDaVez = jogador1.informaDaVez() ? pecaJog1 : pecaJog2;
		if (pecaDaVez == null || pecaDaVez.getNumeroPos() != numPosOrig) {
			return false;
		}
		Posicao posOrig = posicoes[numPosOrig];
		Posicao posDest = posicoes[numPosDest];
		return posOrig.getPeca() != null && posOrig.getPosicoesPossiveis() != null
				&& posOrig.verificaPosicaoDestinoPossivel(numPosDest) && !posDest.isBloqueada();
	}

	/**
	 * The destination gets a piece of the origin's colour before the origin is emptied, because
	 * reading the colour after removePeca would throw. Creating the piece blocks the destination,
	 * and the emptied origin keeps its blocked flag.
	 */
	public void movePecas(int numPosOr, int numPosDest) {
		Posicao posDest = procuraPosicao1D(numPosDest);
		Posicao posOrig = procuraPosicao1D(numPosOr);
		
		posDest.criarPeca(posOrig.getCorPeca());
		
		// Comparing with pecaJog1 tells whose piece moved; any other origin is taken to be
		// jogador2's.
		if (posOrig.getNumeroPos() == pecaJog1.getNumeroPos()) {
			pecaJog1 = posDest;
		} else {
			pecaJog2 = posDest;
		}
		posOrig.removePeca();
	}
	
	/**
	 * Always returns 11 and makes no checks of its own.
	 */
	public int tratarLance(int numPosDest, int numPosOrig) {
		movePecas(numPosOrig, numPosDest);
		return 11;
	}


	public void setPrimeiroClick(boolean primeiroClick) {
		this.primeiroClick = primeiroClick;
	}
	
	public Lance getJogada() {
		return jogada;
	}
	
	/**
	 * Lists, for each row-major square, the squares touching it, including diagonals: corners have
	 * 3, other edge squares 5, and inner squares 8. For example, square 9 (row 1, column 1) lists
	 * 0, 1, 2, 8, 10, 16, 17 and 18.
	 */
	public void setPosicoesPossiveis() {
		posicoes[0].setPosicoesPossiveis(new int[]{1,8,9});
		posicoes[1].setPosicoesPossiveis(new int[]{0,2,8,9,10});
		posicoes[2].setPosicoesPossiveis(new int[]{1,3,9,10,11});
		posicoes[3].setPosicoesPossiveis(new int[]{2,4,10,11,12});
		posicoes[4].setPosicoesPossiveis(new int[]{3,5,11,12,13});
		posicoes[5].setPosicoesPossiveis(new int[]{4,6,12,13,14});
		posicoes[6].setPosicoesPossiveis(new int[]{5,7,13,14,15});
		posicoes[7].setPosicoesPossiveis(new int[]{6,14,15});
		
		posicoes[8].setPosicoesPossiveis(new int[]{0,1,9,16,17});
		posicoes[9].setPosicoesPossiveis(new int[]{0,1,2,8,10,16,17,18});
		posicoes[10].setPosicoesPossiveis(new int[]{1,2,3,9,11,17,18,19});
		posicoes[11].setPosicoesPossiveis(new int[]{2,3,4,10,12,18,19,20});
		posicoes[12].setPosicoesPossiveis(new int[]{3,4,5,11,13,19,20,21});
		posicoes[13].setPosicoesPossiveis(new int[]{4,5,6,12,14,20,21,22});
		posicoes[14].setPosicoesPossiveis(new int[]{5,6,7,13,15,21,22,23});
		posicoes[15].setPosicoesPossiveis(new int[]{6,7,14,22,23});
		
		posicoes[16].setPosicoesPossiveis(new int[]{8,9,17,24,25});
		posicoes[17].setPosicoesPossiveis(new int[]{8,9,10,16,18,24,25,26});
		posicoes[18].setPosicoesPossiveis(new int[]{9,10,11,17,19,25,26,27});
		posicoes[19].setPosicoesPossiveis(new int[]{10,11,12,18,20,26,27,28});
		posicoes[20].setPosicoesPossiveis(new int[]{11,12,13,19,21,27,28,29});
		posicoes[21].setPosicoesPossiveis(new int[]{12,13,14,20,22,28,29,30});
		posicoes[22].setPosicoesPossiveis(new int[]{13,14,15,21,23,29,30,31});
		posicoes[23].setPosicoesPossiveis(new int[]{14,15,22,30,31});
		
		posicoes[24].setPosicoesPossiveis(new int[]{16,17,25,32,33});
		posicoes[25].setPosicoesPossiveis(new int[]{16,17,18,24,26,32,33,34});
		posicoes[26].setPosicoesPossiveis(new int[]{17,18,19,25,27,33,34,35});
		posicoes[27].setPosicoesPossiveis(new int[]{18,19,20,26,28,34,35,36});
		posicoes[28].setPosicoesPossiveis(new int[]{19,20,21,27,29,35,36,37});
		posicoes[29].setPosicoesPossiveis(new int[]{20,21,22,28,30,36,37,38});
		posicoes[30].setPosicoesPossiveis(new int[]{21,22,23,29,31,37,38,39});
		posicoes[31].setPosicoesPossiveis(new int[]{22,23,30,38,39});
		
		posicoes[32].setPosicoesPossiveis(new int[]{24,25,33,40,41});
		posicoes[33].setPosicoesPossiveis(new int[]{24,25,26,32,34,40,41,42});
		posicoes[34].setPosicoesPossiveis(new int[]{25,26,27,33,35,41,42,43});
		posicoes[35].setPosicoesPossiveis(new int[]{26,27,28,34,36,42,43,44});
		posicoes[36].setPosicoesPossiveis(new int[]{27,28,29,35,37,43,44,45});
		posicoes[37].setPosicoesPossiveis(new int[]{28,29,30,36,38,44,45,46});
		posicoes[38].setPosicoesPossiveis(new int[]{29,30,31,37,39,45,46,47});
		posicoes[39].setPosicoesPossiveis(new int[]{30,31,38,46,47});
		
		posicoes[40].setPosicoesPossiveis(new int[]{32,33,41});
		posicoes[41].setPosicoesPossiveis(new int[]{32,33,34,40,42});
		posicoes[42].setPosicoesPossiveis(new int[]{33,34,35,41,43});
		posicoes[43].setPosicoesPossiveis(new int[]{34,35,36,42,44});
		posicoes[44].setPosicoesPossiveis(new int[]{35,36,37,43,45});
		posicoes[45].setPosicoesPossiveis(new int[]{36,37,38,44,46});
		posicoes[46].setPosicoesPossiveis(new int[]{37,38,39,45,47});
		posicoes[47].setPosicoesPossiveis(new int[]{38,39,46});		
	}

	/**
	 * Columns are not checked: row 0, column 8 gives 8, the first square of row 1. Any result
	 * outside 0 to 47 throws ArrayIndexOutOfBoundsException.
	 */
	public Posicao procuraPosicao1D(int linhaX, int colunaY) {
		int x = linhaX * 8;
		return posicoes[x + colunaY];
	}

	public Posicao procuraPosicao1D(int numPos) {
		return posicoes[numPos];
	}
	
	public void setAndamento(boolean andamento) {
		this.emAndamento = andamento;
	}


	public boolean getAndamento() {
		return this.emAndamento;
	}
}
