/*
 * Substituto (stub) da biblioteca de rede do jogo, que nenhum repositório serve: apenas os avisos
 * de quariVo.AtorQuariVo que o Proxy substituto chama.
 */
package br.ufsc.inf.leobr.cliente;

/**
 * Recebe do Proxy o que chega do servidor.
 */
public interface OuvidorProxy {

	/**
	 * @param posicao posição do jogador local na partida; 1 joga primeiro
	 */
	void iniciarNovaPartida(Integer posicao);

	void receberJogada(Jogada jogada);

	/**
	 * @param message motivo do fim da partida, como a saída do adversário
	 */
	void finalizarPartidaComErro(String message);

	/**
	 * @param message motivo de o servidor não iniciar a partida
	 */
	void tratarPartidaNaoIniciada(String message);
}
