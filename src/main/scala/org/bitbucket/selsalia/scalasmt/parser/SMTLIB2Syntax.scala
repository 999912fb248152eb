package org.bitbucket.selsalia.scalasmt.parser

/**
 * Aliases only, so changing one changes every lexer value typed with it.
 */
object SMTLIB2Syntax{

  /**
   * the type of numerals in the lexer
   */
  type NumType = BigInt

  /**
   * the type of decimal in the lexer
   */
  type DecType = (BigInt, BigInt)

  /**
   * the type of hexadecial symbols in the lexer
   */
  type HexType = List[Char]

  /**
   * a word is just a list of characters
   */
  type WordType = List[Char]

}
