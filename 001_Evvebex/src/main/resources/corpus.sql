-- The MySQL "corpus" database: UserAlinea's BASE DATOS writes it, BD.copiarTextos reads it.
CREATE DATABASE IF NOT EXISTS corpus;
USE corpus;

-- One row per aligned text; the texts of one alignment share "traduccion".
CREATE TABLE IF NOT EXISTS textos (
	clave int NOT NULL AUTO_INCREMENT PRIMARY KEY,
	autor varchar(255),
	idioma varchar(30),
	titulo varchar(255),
	traduccion int,
	traductor varchar(255),
	modo varchar(30)
);

-- One row per aligned unit; "texto" is the key of its text.
CREATE TABLE IF NOT EXISTS frases (
	clave int NOT NULL AUTO_INCREMENT PRIMARY KEY,
	texto int,
	tfrase text,
	numfrase int
);

CREATE TABLE IF NOT EXISTS comentarios (
	clave int NOT NULL AUTO_INCREMENT PRIMARY KEY,
	tfrase text,
	frase int,
	tipo int
);

-- One row per word; "frase" is the key of its unit.
CREATE TABLE IF NOT EXISTS palabras (
	clave int NOT NULL AUTO_INCREMENT PRIMARY KEY,
	tpalabra varchar(255),
	posenfrase int,
	frase int
);
