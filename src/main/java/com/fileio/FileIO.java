package com.fileio;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Reads and writes the program's XML and text files. Paths are relative to the working directory.
 * A file that can't be read, parsed or written throws an unchecked exception carrying the cause.
 */
public class FileIO {
	public static Document builderDB, defDB, shopDB;

	public static void loadXMLResources(){
		builderDB = readXMLFile("data/builder.xml");
		defDB = readXMLFile("data/def.xml");
		shopDB = readXMLFile("data/shop.xml");
	}

	public static Document readXMLFile(String path){
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path));
		} catch (Exception e) {
			throw new RuntimeException("cannot read "+path, e);
		}
	}

	public static void writeXMLFile(Document doc, File file){
		try {
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(file));
		} catch (Exception e) {
			throw new RuntimeException("cannot write "+file, e);
		}
	}

	public static String readTextFile(String path){
		try {
			return new String(Files.readAllBytes(Paths.get(path)));
		} catch (IOException e) {
			throw new RuntimeException("cannot read "+path, e);
		}
	}

	public static Document newEmptyDoc(){
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
