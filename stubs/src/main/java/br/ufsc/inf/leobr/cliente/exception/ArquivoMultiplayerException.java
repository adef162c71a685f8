/*
 * Substituto (stub) da biblioteca de rede do jogo, que nenhum repositório serve. O substituto não
 * tem arquivo multiplayer e nunca lança esta exceção: Proxy.conectar só a declara porque
 * quariVo.AtorQuariVo a trata.
 */
package br.ufsc.inf.leobr.cliente.exception;

public class ArquivoMultiplayerException extends Exception {

	private static final long serialVersionUID = 1L;
}
