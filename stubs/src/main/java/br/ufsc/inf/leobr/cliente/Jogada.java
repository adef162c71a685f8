/*
 * Substituto (stub) da biblioteca de rede do jogo, que nenhum repositório serve: apenas o que
 * dominio.Lance usa.
 */
package br.ufsc.inf.leobr.cliente;

import java.io.Serializable;

/**
 * Jogada trocada entre os jogadores. Atravessa a rede como objeto serializado.
 */
public interface Jogada extends Serializable {
}
