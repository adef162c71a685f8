/*
 * Substituto (stub) da biblioteca de rede do jogo, que nenhum repositório serve: exceção lançada
 * pelo Proxy substituto onde quariVo.AtorQuariVo a trata.
 */
package br.ufsc.inf.leobr.cliente.exception;

public class NaoJogandoException extends Exception {

	private static final long serialVersionUID = 1L;

	public NaoJogandoException(String mensagem) {
		super(mensagem);
	}
}
