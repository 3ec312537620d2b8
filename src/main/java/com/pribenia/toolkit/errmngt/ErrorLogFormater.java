package com.pribenia.toolkit.errmngt;

import com.pribenia.modeling.api.MegaRoot;

import java.util.Date;

/**
 * Journal d'erreur lisible, écrit sur la sortie d'erreur standard. logError fonctionne aussi sans
 * session ouverte.
 */
public class ErrorLogFormater {

	/**
	 * Ouvre une session : une ligne d'en-tête.
	 */
	public void openSession(MegaRoot megaRoot) {
		System.err.println("=== Error log session opened " + new Date());
	}

	/**
	 * Ajoute une information de session, sous la forme "nom: valeur".
	 */
	public void addSessionInfo(String name, String value) {
		System.err.println(name + ": " + value);
	}

	/**
	 * Consigne une exception : sa classe, son message et sa pile d'appels.
	 */
	public void logError(Exception e) {
		e.printStackTrace(System.err);
	}

	/**
	 * Ferme la session : une ligne de fin.
	 */
	public void closeSession() {
		System.err.println("=== Error log session closed");
	}
}
