package com.pribenia.toolkit.option;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses comma-separated key=value options. A bracketed value may hold commas, with "]]" standing
 * for one ']'. A repeated key keeps its last value.
 */
public class Options {
public static String PATTERN_KEY = "[a-zA-Z0-9_][a-zA-Z0-9_]*";
public static String PATTERN_VALUE1 = "[^,]+";
/**
 * '[', then one or more units that are each a character other than ']' or the pair "]]", then ']'.
 * "[]" does not match.
 */
public static String PATTERN_VALUE2 = "\\[([a-zA-Z0-9_[^\\]]]|\\]\\])([a-zA-Z0-9_[^\\]]]|\\]\\])*\\]";
public static String ERROR_INVALID_CARACTER = "The option Name contains invalid characters";
public static String ERROR_ACCOLADE_MISSED = "The closing bracket of a value enclosed by brackets is missing";
public static String ERROR_AFTER_ACCOLADE = "Unexpected characters in Option value after closing bracket";


private final Map<String, String> optionsMap = new HashMap<>();
private boolean withValidation = true;

/**
 * Créer une instance d'Options en spécifiant si on veut valider les clé/valeur à l'analyse
 * @param withValidation
 */
public Options(boolean withValidation) {
this.withValidation = withValidation;
}
/**
 * créé une instance d'Options
 */
public Options() {

}
/**
 * Vérifier la validité d'une clé selon son pattern
 * @param key : la clé
 * @return vrai si OK
 */
private boolean validKey(String key) {
if(this.withValidation) {
return Pattern.compile(PATTERN_KEY).matcher(key.trim()).matches();
}
else {
return true;
}
}
/**
 * Vérifier la validité d'une valeur selon son pattern
 * @param value : la valeur
 * @return vrai si OK
 */
private boolean validValue(String value) {
	if(this.withValidation) {
	Matcher matcher1 = Pattern.compile(PATTERN_VALUE1).matcher(value.trim());
	Matcher matcher2 = Pattern.compile(PATTERN_VALUE2).matcher(value.trim());
	return matcher1.matches() || matcher2.matches();   	
	}
	else {
	return true;
	}
    }
/**
 * Rajouter ou mettre à jour une clé valeur dans la map d'options
 * @param pair
 */
private void updateMapOptions(String pair) throws ParsingOptionsException {

// Only the text between the first and second '=' becomes the value, even inside brackets. "key="
// splits to one element and is stored as a bare key.
String splittedKeyValue[] = pair.split("=");
// Bare keys map to "", so getOptionValue gives "" here and null for an absent key. With validation
// on, an empty pair from a doubled comma is skipped and a bare key with invalid characters fails.
if( splittedKeyValue.length==1 ) {
	if(validKey(splittedKeyValue[0])) {
		this.optionsMap.put(splittedKeyValue[0].trim(), "");
		System.out.println("key : "+splittedKeyValue[0].trim()+" , value : "+"***Novalue****");
		
	}
	else if(!splittedKeyValue[0].trim().isEmpty()) {
		throw new ParsingOptionsException(ERROR_INVALID_CARACTER,splittedKeyValue[0]);
	}
	
}
else {
	String key = splittedKeyValue[0]; 
	String value = splittedKeyValue[1];
		
		if(validKey(key) && validValue(value)) {
		String trimmedValue = value.trim();
		String trimmedKey = key.trim();
		// For example "[a]]b]" is stored as "a]b".
		if(trimmedValue.startsWith("[") && trimmedValue.endsWith("]") ) {
			trimmedValue = trimmedValue.substring(1,trimmedValue.length()-1);
			trimmedValue = trimmedValue.replace("]]", "]");
		}
		this.optionsMap.put(trimmedKey, trimmedValue);
		System.out.println("key : "+trimmedKey+" , value : "+trimmedValue);
		}
		else if(!validKey(key)) {
		throw new ParsingOptionsException(ERROR_INVALID_CARACTER,key); 
		}

}
}
/**
 * Vérifier si une option existe
 * @param option : clé de l'option à trouver
 * @return : vrai si l'option existe et faux sinon
 */
public boolean optionValueExists(String option) {
return this.optionsMap.containsKey(option);
}
/**
 * Récupérer la valeur d'une oprion
 * @param option : nom de l'option
 * @return : la valeur de l'option ou null si l'option n'est pas présente
 */
public String getOptionValue(String option) {

return this.optionsMap.get(option);
}
/**
 * Affecter la validation ou non 
 * @param validate : Vrai ou faux
 */
public void setWithValidation(boolean validate) {
this.withValidation = validate;

}
/** renvoi l'état de validation
 * 
 * @return
 */
public boolean isWithValidation() {
return this.withValidation;
}
public static void main(String[] args) throws ParsingOptionsException{
	try {
		Options opts = new Options(true);
		System.out.println("Cas 1 : ");
	opts.initializeFromString("key1 = value1, key2=  value2  ,key3=value3");
		
	}
	catch(ParsingOptionsException exception){
	System.out.println(exception.getMessage());
}
	
	try {
		Options opts = new Options(true);
		System.out.println("Cas 2 : ");
		opts.initializeFromString("key1=value a, ke@y2=value2");
			
		}
		catch(ParsingOptionsException exception){
		System.out.println(exception.getMessage());
	}
	
	try {
		Options opts = new Options(true);
		System.out.println("Cas 3 : ");
		opts.initializeFromString("key1=value1,key2=[value2,toto,key3=value3");
			
		}
		catch(ParsingOptionsException exception){
		System.out.println(exception.getMessage());	
	}
	
	try {
		Options opts = new Options(true);
		System.out.println("Cas 4 : ");
		opts.initializeFromString("key1=valuea,key2,key3=value3");
			
		}
		catch(ParsingOptionsException exception){
		System.out.println(exception.getMessage());	
	}
	
	try {
		Options opts = new Options(true);
		System.out.println("Cas 5 : ");
		opts.initializeFromString("key1=valuea,key2=aze[,],key3=value3");
			
		}
		catch(ParsingOptionsException exception){
		System.out.println(exception.getMessage());	
	}
	
    try {
		Options opts = new Options(true);
		System.out.println("Cas 6 : ");
		opts.initializeFromString("key1=valuea,key2=[a,t]h\ufffdh\ufffd,key3=value3");
			
		}
		catch(ParsingOptionsException exception){
		System.out.println(exception.getMessage());	
	}
    
    try {
		Options opts = new Options(true);
		System.out.println("Cas 7 : ");
		opts.initializeFromString("key1=valuea,key2=[a[]]t],key3=value3");
			
		}
		catch(ParsingOptionsException exception){
		System.out.println(exception.getMessage());	
	}
    
    try {
		Options opts = new Options(true);
		System.out.println("Cas 8 : ");
		opts.initializeFromString("key1=valuea,key2=[a[]]t],key3=value3");
			
		}
		catch(ParsingOptionsException exception){
		System.out.println(exception.getMessage());	
	}
    try {
		Options opts = new Options(true);
		System.out.println("Cas 9 : ");
		opts.initializeFromString("key1=valuea,key2= [ coucou  ] ,key3=value3");
			
		}
		catch(ParsingOptionsException exception){
		System.out.println(exception.getMessage());	
	}
}

/**
 * On an exception, pairs read before it stay in the map, which no call clears.
 */
public void initializeFromString(String line) throws ParsingOptionsException {
	boolean estEntreCrochets = false;
	int depart = 0;
	for(int index = 0; index< line.length(); index++) {
	if(line.charAt(index) == ',' && !estEntreCrochets) {
	String pair = line.substring(depart,index);
	this.updateMapOptions(pair);
	depart = index + 1;
		}
	if(line.charAt(index) == '[' && !estEntreCrochets) {
	estEntreCrochets = true;
		}
	
	// Inside brackets an even run of ']' is all escapes. An odd run closes on its last ']', so
	// "]]]" is one escaped ']' plus the closing one.
	if(line.charAt(index) == ']' && estEntreCrochets) {
	int accoladeRemaining = index+1;
	while(accoladeRemaining < line.length() && line.charAt(accoladeRemaining)==']'){accoladeRemaining++;}
	boolean isOdd = (accoladeRemaining- index)%2 == 1;
	
	if(index == accoladeRemaining-1 | isOdd ) {
		estEntreCrochets = false;
		while(accoladeRemaining < line.length() && line.charAt(accoladeRemaining)==' '){
			accoladeRemaining++;
		}
		if (accoladeRemaining < line.length() && line.charAt(accoladeRemaining)!=','){
			throw new ParsingOptionsException(ERROR_AFTER_ACCOLADE);
		}
	}
	// Continue past the run, and past trailing spaces once closed, so escaped ']' are not
	// rescanned and the comma is seen next.
	index = accoladeRemaining-1;
	
		}
	}
	// An unclosed '[' fails before the last pair is stored.
	if(estEntreCrochets) {
	throw new ParsingOptionsException(ERROR_ACCOLADE_MISSED);	
	}
	String pair = line.substring(depart);
	this.updateMapOptions(pair);
}
}
