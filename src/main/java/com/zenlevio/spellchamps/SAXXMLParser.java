/*
 * Streams the XML through a SAX handler that builds one DataHelper per item element. The text
 * between tags is collected, each closing child tag stores that text in the current item, and the
 * closing item tag adds the item to the list. Parser set-up errors and XML errors are both
 * rethrown as IOException, so callers handle a single checked exception type.
 */
package com.zenlevio.spellchamps;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the bundled word file: one item element a word, whose children are named like the
 * server's word fields (id, word, defination, bangla_meaning, parts_of_speech).
 */
public class SAXXMLParser {

	public static List<DataHelper> parse(InputStream is) throws IOException {
		final List<DataHelper> data = new ArrayList<DataHelper>();
		DefaultHandler handler = new DefaultHandler() {
			private DataHelper item;
			private StringBuilder text = new StringBuilder();

			@Override
			public void startElement(String uri, String localName, String qName, Attributes attributes) {
				// Clearing the buffer at every opening tag keeps only the text of the innermost
				// element, so whitespace between elements does not leak into a field.
				text.setLength(0);
				if (qName.equals("item")) {
					item = new DataHelper();
				}
			}

			@Override
			public void characters(char[] ch, int start, int length) {
				// SAX may deliver one element's text in several pieces, so the pieces are appended
				// rather than replaced.
				text.append(ch, start, length);
			}

			@Override
			public void endElement(String uri, String localName, String qName) {
				String value = text.toString();
				if (qName.equals("item")) {
					data.add(item);
				} else if (qName.equals("id")) {
					// The value is trimmed because surrounding whitespace would make parseInt
					// fail. A non-numeric id still throws NumberFormatException, and that
					// exception is not wrapped.
					item.setId(Integer.parseInt(value.trim()));
				} else if (qName.equals("word")) {
					item.setWord(value);
				} else if (qName.equals("defination")) {
					// The defination element fills the item's meaning.
					item.setMeaning(value);
				} else if (qName.equals("bangla_meaning")) {
					item.setBengaliMeaning(value);
				} else if (qName.equals("parts_of_speech")) {
					item.setPos(value);
				}
			}
		};
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(is, handler);
		} catch (ParserConfigurationException e) {
			throw new IOException(e);
		} catch (SAXException e) {
			throw new IOException(e);
		}
		return data;
	}
}
