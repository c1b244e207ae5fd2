/*
 * Turns a space-separated language selection into an 8-byte code and back. encode expands pack
 * keywords and locale strings into LocaleEntry objects, sets each entry's bit index and packs the
 * 64 bits into eight bytes, highest bit first. decode turns the bytes back into bits, maps each
 * set bit to the registry locales with that index, adds English, and sets the pack flags that
 * getPackLabels reads. Every step works on shared static fields, so each call's result is replaced
 * by the next call.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Encodes a selection of language packs and locales as an 8-byte bit string
 * and decodes such a string back into the selected locales.
 */
public class LanguagePackCodec {
	
	/**
	 * A named pack with a selection flag; only updateSetFlags sets the flag, clearState resets
	 * it, and getPackLabels reads it.
	 */
	private static class PackSet{
		public PackSet(String id){
			packId = id;
		}
		
		public final String packId;
		
		public String getId(){
			return packId;
		}
		
		public boolean selected = false;
		
		public boolean isSelected(){
			return selected;
		}
		
		public void setSelected(boolean selected){
			this.selected = selected;
		}
	}
	
	/**
	 * clearState resets only the all, core, western and eastern flags, and these four are the only
	 * flags that updateSetFlags sets.
	 */
	public static final PackSet noPacks = new PackSet("NONE");
	public static final PackSet corePack = new PackSet("CORE_PACK");
	public static final PackSet easternPack = new PackSet("EASTERN_PACK");
	public static final PackSet westernPack = new PackSet("WESTERN_PACK");
	public static final PackSet allPacks = new PackSet("ALL_PACKS");
	public static final PackSet otherPacks = new PackSet("OTHER_PACKS");
	
	public static final String noPackId = noPacks.getId();
	public static final String corePackId = corePack.getId();
	public static final String easternPackId = easternPack.getId();
	public static final String westernPackId = westernPack.getId();
	public static final String allPacksId = allPacks.getId();
	/**
	 * addLocales checks tokens against these ids one by one, so any other token, including NONE
	 * inside a longer list, is parsed as a locale string.
	 */
	public static final String[] packIds = { noPackId, corePackId, easternPackId, westernPackId, allPacksId };
	
	/**
	 * All state is static and shared by every caller; encode and decode start by clearing it.
	 */
	public static BitSet selectedBits = new BitSet(64);
	public static byte[] packBytes = new byte[8];
	public static Vector selectedPacks = new Vector();
	
	/**
	 * Returns "NONE" for the NONE keyword or blank input, and otherwise an eight-character string
	 * with one char per byte. selectedPacks is emptied before returning, so getSelectedPacks
	 * called after encode gives an empty list.
	 */
	public static String encode(String languageSelection) throws InvalidLocaleException
	{
		String codeString = null;
		clearState();
		if (!languageSelection.equals(noPackId) && !languageSelection.trim().equals("")) {
			addLocales(languageSelection);
			markSelected();
			fillBytes();
			selectedPacks.removeAllElements();
			// Each byte becomes one char through ISO-8859-1, and decode reverses this with getBytes.
			codeString = new String(packBytes, StandardCharsets.ISO_8859_1);
		} else {
			codeString = noPackId;
		}
		
		return codeString;
	}
	
	private static void clearState()
	{
		selectedBits.clear();
		packBytes = new byte[8];
		selectedPacks.removeAllElements();
		allPacks.setSelected(false);
		corePack.setSelected(false);
		westernPack.setSelected(false);
		easternPack.setSelected(false);
	}
	
	/**
	 * Tokens are uppercased, so "core_pack" matches the keyword. A locale token is split on
	 * underscores: EN_US gives a language and a country, three parts add a variant, and any other
	 * count uses only the first part as the language. A token with no registry entry aborts the
	 * whole encode with InvalidLocaleException.
	 */
	private static void addLocales(String lang) throws InvalidLocaleException
	{
		LocaleEntry[] locales = LocaleRegistry.getAllLocales();
		StringTokenizer langTokens = new StringTokenizer(lang, " ");
		while (langTokens.hasMoreTokens()) {
			String curLang = langTokens.nextToken().toUpperCase();
			if (curLang.equals(allPacksId)) {
				for (int i = 0; i < locales.length; i++) {
					addPack(locales[i]);
				}
			} else if (curLang.equals(corePackId)) {
				for (int i = 0; i < locales.length; i++) {
					LocaleEntry locale = locales[i];
					if (locale.isCorePack()) {
						addPack(locale);
					}
				}
			} else if (curLang.equals(easternPackId)) {
				for (int i = 0; i < locales.length; i++) {
					LocaleEntry locale = locales[i];
					if (locale.getPackType() == 2) {
						addPack(locale);
					}
				}
			} else if (curLang.equals(westernPackId)) {
				for (int i = 0; i < locales.length; i++) {
					LocaleEntry locale = locales[i];
					if (locale.getPackType() == 1) {
						addPack(locale);
					}
				}
			} else {
				StringTokenizer component = new StringTokenizer(curLang, "_");
				Locale realLocale = null;
				switch (component.countTokens()) {
					case 2:
						realLocale = new Locale(component.nextToken(), component.nextToken());
						break;
					case 3:
						realLocale = new Locale(component.nextToken(), component.nextToken(), component.nextToken());
						break;
					default:
						realLocale = new Locale(component.nextToken(), "");
				}
				LocaleEntry realPack = LocaleRegistry.getLocaleEntry(realLocale);
				if (realPack == null) {
					throw new InvalidLocaleException("Invalid Locale String: "+lang);
				}
				addPack(realPack);
			}
		}
	}

	/**
	 * Keeps only the first occurrence, in the order of first addition, so overlapping selections
	 * such as ALL_PACKS followed by one locale add no duplicates.
	 */
	private static void addPack(LocaleEntry pack)
	{
		if (!selectedPacks.contains(pack)) {
			selectedPacks.addElement(pack);
		}
	}
	
	private static void markSelected()
	{
		for (Enumeration e = selectedPacks.elements(); e.hasMoreElements();) {
			LocaleEntry locale = (LocaleEntry)e.nextElement();
			selectedBits.set(locale.getBitIndex());
		}
	}
	
	/**
	 * Bit i goes into byte i/8 with weight 2^(7 - i%8). Bit 0 is the top bit of byte 0, and bit 9
	 * adds 64 to byte 1. Adding 128 to a zero byte stores -128, which keeps the bit pattern 0x80.
	 */
	private static void fillBytes()
	{
		int arrayIndex = 0;
		for (int i = 0; i < 64; i++) {
			if ((i % 8 == 0) && (i != 0)) {
				arrayIndex++;
			}
			if (selectedBits.get(i)) {
				packBytes[arrayIndex] += (int)Math.pow(2, (8 - (i % 8)) - 1);
			}
		}
	}
	
	/**
	 * Maps the current entries to their Locale objects, keeping the selection order.
	 */
	public static Vector getSelectedPacks()
	{
		Vector locales = new Vector(selectedPacks.size());
		for (Enumeration e = selectedPacks.elements(); e.hasMoreElements();) {
			locales.addElement(((LocaleEntry)e.nextElement()).getLocale());
		}
		return locales;
	}
	
	public static Vector decode(String codeString, boolean printLRDLangs)
	{
		// NONE or an empty string selects nothing. The code is binary, so it is not trimmed.
		clearState();
		if (!codeString.equals(noPackId) && !codeString.equals("")) {
			setBits(codeString);
			selectPacksForBits();
			updateSetFlags();
		}
		
		if (printLRDLangs) {
			for (Enumeration e = selectedPacks.elements(); e.hasMoreElements();) {
				LocaleEntry curLang = (LocaleEntry)e.nextElement();
			}
		}
		
		// This is the shared static Vector itself, so a later encode or decode clears and refills
		// it.
		return selectedPacks;
	}
	
	private static void setBits(String codeString)
	{
		// Uses the string's ISO-8859-1 bytes; fewer than eight bytes throws
		// ArrayIndexOutOfBoundsException.
		packBytes = codeString.getBytes(StandardCharsets.ISO_8859_1);
		int arrayIndex = 0;
		for (int i = 0; i < 64; i++) {
			if ((i % 8 == 0) && (i != 0)) {
				arrayIndex++;
			}
			int bitValue = (int)Math.pow(2, (8 - (i % 8)) - 1);
			// A negative byte widens to an int with its high bits set, but the mask keeps only the
			// bit being tested, so 0x80 still matches 128.
			if ((packBytes[arrayIndex] & bitValue) == bitValue) {
				selectedBits.set(i);
			}
		}
	}
	
	/**
	 * Bits are scanned in ascending order, so selectedPacks follows bit-index order and gets every
	 * locale that shares an index. English is appended unless a set bit already added it.
	 */
	private static void selectPacksForBits()
	{
		LocaleEntry[] locales = LocaleRegistry.getAllLocales();
		for (int i = 0; i < 64; i++) {
			if (selectedBits.get(i)) {
				for (int j = 0; j < locales.length; j++) {
					LocaleEntry curLocale = locales[j];
					if (curLocale.getBitIndex() == i) {
						addPack(curLocale);
					}
				}
			}
		}

		// the 'en' locale is always selected
		addPack(LocaleRegistry.getLocaleEntry(new Locale("en","","")));
	}
		
	/**
	 * ALL is set only when selectedPacks equals the registry's locale vector element by element,
	 * in the same order; the same locales in another order go to the per-pack checks instead.
	 */
	private static void updateSetFlags()
	{
		boolean allSelected = false;
		if (selectedPacks.size() == LocaleRegistry.getLocaleVector().size()) {
			for (int i = 0; i < selectedPacks.size(); i++) {
				if (selectedPacks.elementAt(i).equals(LocaleRegistry.getLocaleVector().elementAt(i))) {
					allSelected = true;
				} else {
					allSelected = false;
					break;
				}
			}
		}
		
		if (allSelected) {
			allPacks.setSelected(true);
			corePack.setSelected(true);
			westernPack.setSelected(true);
			easternPack.setSelected(true);
		} else {
			// Each pack flag ends true only if every locale of that pack (0 core, 1 western, 2
			// eastern) is selected. The first missing locale sets it false and stops the loop, and
			// an empty pack leaves the false set by clearState.
			for (Enumeration e = LocaleRegistry.getPackLocales(0).elements(); e.hasMoreElements();) {
				LocaleEntry locale = (LocaleEntry)e.nextElement();
				if (!selectedPacks.contains(locale)) {
					corePack.setSelected(false);
					break;
				} else {
					corePack.setSelected(true);
				}
			}
		
			for (Enumeration e = LocaleRegistry.getPackLocales(1).elements(); e.hasMoreElements();) {
				LocaleEntry locale = (LocaleEntry)e.nextElement();
				if (!selectedPacks.contains(locale)) {
					westernPack.setSelected(false);
					break;
				} else {
					westernPack.setSelected(true);
				}
			}
			
			for (Enumeration e = LocaleRegistry.getPackLocales(2).elements(); e.hasMoreElements();) {
				LocaleEntry locale = (LocaleEntry)e.nextElement();
				if (!selectedPacks.contains(locale)) {
					easternPack.setSelected(false);
					break;
				} else {
					easternPack.setSelected(true);
				}
			}
		}
	}
	
	/**
	 * Reads the flags left by the last decode; encode clears them all, so after encode this list
	 * is empty.
	 */
	public static Vector getPackLabels()
	{
		Vector labels = new Vector(0,1);
		if (allPacks.isSelected()) {
			labels.addElement("All Language Packs");
		} else {
			if (corePack.isSelected())
				labels.addElement("Core Language Pack");
			if (westernPack.isSelected())
				labels.addElement("Western Language Pack");
			if (easternPack.isSelected())
				labels.addElement("Eastern Language Pack");
		}
		
		return labels;
	}
}
