package com.pribenia.toolkit.option;

public class ParsingOptionsException extends Exception {

static final long serialVersionUID = 10536821100L;

/**
 * Construit une exception sans message d'erreur
 */

public ParsingOptionsException() {
super();
}

/**
 * Construit une exception avec un message d'erreur.
 *
 * @param message String
 */

public ParsingOptionsException(String message) {
super(message);
}
/**
*Construit une exception avec un message d'erreur contenant la clé
*@param message String, key
*/
public ParsingOptionsException(String message, String key) {
// The key is shown untrimmed, so " ke@y2" gives "... of key : [ ke@y2]".
super(message + " of key : ["+key+"]");
}

/**
 * Construit une exception encapsulant une autre qui est la cause du problème.
 *
 * @param cause Throwable
 */

public ParsingOptionsException(Throwable cause) {
  // The message stays null here; the cause's text is not copied as Throwable(Throwable) would.
  initCause(cause);
}

/**
 * Construit une exception avec un message d'erreur et en prenant en paramètre
 * un autre objet exception, dont le message d'origine sera encapsulé dans la nouvelle.
 *
 * @param message String
 * @param cause Throwable
 */

public ParsingOptionsException(String message, Throwable cause) {
  super(message);
  initCause(cause);
}


}
