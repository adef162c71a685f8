package dominio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/**
 * Regras do tabuleiro, conduzido como AtorJogador o conduz. Ana (posição 1, brancas) começa em
 * 23, linha 2 coluna 7; Bia (pretas) em 24, linha 3 coluna 0.
 */
public class TabuleiroTest {

	private Tabuleiro tab;

	@Before
	public void iniciarPartida() {
		tab = new Tabuleiro();
		tab.iniciar();
		novaPartida("Ana", "Bia");
	}

	private void novaPartida(String nome1, String nome2) {
		tab.esvaziarTabuleiro();
		tab.desbloqueiaPosicoes();
		tab.criaJogador(nome2, tab.criaJogador(nome1, 1));
		tab.habilitaJogadorInicial();
	}

	private int clicar(int numPos) {
		return tab.selecionaPosicao(numPos / 8, numPos % 8);
	}

	/**
	 * Cada par de casas é um lance; todos menos o último devem passar a vez
	 */
	private int jogar(int... casas) {
		int resultado = -1;
		for (int i = 0; i < casas.length; i += 2) {
			assertEquals(8, clicar(casas[i]));
			resultado = clicar(casas[i + 1]);
			if (i + 2 < casas.length) {
				assertEquals(15, resultado);
			}
		}
		return resultado;
	}

	private int valor(int numPos) {
		return tab.informarEstado().informarValor(numPos / 8, numPos % 8);
	}

	@Test
	public void primeiroESegundoClique() {
		assertEquals(7, clicar(0));
		assertEquals(9, clicar(24));
		assertEquals(8, clicar(23));
		assertEquals(3, valor(23));
		assertEquals(19, clicar(0));
		assertEquals(15, clicar(22));
		assertEquals(1, valor(22));
		assertEquals(5, valor(23));
		assertEquals("Jogador da vez:Bia", tab.informarEstado().informarMensagem());

		assertEquals(15, jogar(24, 25));
		assertEquals(8, clicar(22));
		assertEquals(13, clicar(23));
		assertEquals(3, valor(22));
	}

	@Test
	public void cliqueNaPecaSelecionadaDesfazSelecao() {
		assertEquals(8, clicar(23));
		assertEquals(11, clicar(23));
		assertEquals(1, valor(23));
		assertEquals(9, clicar(24));
	}

	@Test
	public void vitoriaENovaPartida() {
		// As brancas se encurralam no canto 7; o lance seguinte das pretas vence.
		assertEquals(14, jogar(23, 15, 24, 25, 15, 14, 25, 26, 14, 6, 26, 27, 6, 7, 27, 28));
		assertFalse(tab.isJogoEmAndamento());
		assertEquals("Jogador Bia venceu a partida.", tab.informarEstado().informarMensagem());

		// Quem venceu com o próprio clique começa a nova partida.
		novaPartida("Bia", "Ana");
		assertEquals(15, jogar(23, 22));
		assertEquals(0, valor(28));
	}

	@Test
	public void receberJogada() {
		Lance lance = new Lance();
		lance.setNumPosOrigem(23);
		lance.setNumPosDestino(22);
		assertEquals(15, tab.receberJogada(lance));
		assertEquals(1, valor(22));
		assertEquals(5, valor(23));
		assertEquals("Jogador da vez:Bia", tab.informarEstado().informarMensagem());

		int[][] antes = tab.informarEstado().mapa;
		lance.setNumPosOrigem(24);
		lance.setNumPosDestino(40);
		assertEquals(-1, tab.receberJogada(lance));
		assertEquals(Arrays.deepToString(antes), Arrays.deepToString(tab.informarEstado().mapa));
	}
}
