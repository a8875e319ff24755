/*
 * Plain record for one text file. It holds the name and folder that CopyOfLerroIzendunTaula uses
 * to read the file and to title its column, plus bibliographic and translation metadata, a title
 * and subtitle with a flag for each, and several integer codes. Each field has its own getter and
 * setter pair, and every setter stores its argument as given, with no checks or conversions.
 */
package Evvebex;

import java.util.Date;

public class FitxDatuak {

    /**
     * File name; gehitu_zutabea passes it with karpeta to Ficheros.loadFile and shows it as the
     * column header.
     */
    private String izena;
    /**
     * Folder the file is read from, always paired with izena when loading.
     */
    private String karpeta;
    private String metaAutor;
    private String metaTitulo;
    private String metaEditorial;
    private String metaColeccion;
    /**
     * The setter keeps the Date reference it is given and the getter returns that same object, so
     * changing the Date outside also changes this record.
     */
    private Date metaFecha;
    private String metaIdioma;
    private String metaTraductor;
    private String metaModoTraduccion;
    private int origen;
    private String metaGenero;
    private String metaCodigo;
    private int subcorpus;
    private String metaAga;
    private String titulo;
    private String subTitulo;
    /**
     * Both flags default to false and are kept apart from titulo and subTitulo; setting one does
     * not change the other.
     */
    private boolean tieneTitulo;
    private boolean tieneSubTitulo;
    /**
     * clave and clave2 share one declaration and, like origen and subcorpus, stay 0 until their
     * setters run.
     */
    private int clave, clave2;


    public String getMetaGenero() {
        return metaGenero;
    }

    public void setMetaGenero(String genero) {
        this.metaGenero = genero;
    }


    public String getMetaCodigo() {
        return metaCodigo;
    }


    public void setMetaCodigo(String codigo) {
        this.metaCodigo = codigo;
    }


    public int getSubcorpus() {
        return subcorpus;
    }


    public void setSubcorpus(int subcorpus) {
        this.subcorpus = subcorpus;
    }

    public boolean isTieneTitulo() {
        return tieneTitulo;
    }

    public void setTieneTitulo(boolean tieneTitulo) {
        this.tieneTitulo = tieneTitulo;
    }

    public boolean isTieneSubTitulo() {
        return tieneSubTitulo;
    }

    public void setTieneSubTitulo(boolean tieneSubTitulo) {
        this.tieneSubTitulo = tieneSubTitulo;
    }

    public String getIzena() {
        return izena;
    }

    public void setIzena(String izena) {
        this.izena = izena;
    }

    public String getKarpeta() {
        return karpeta;
    }

    public void setKarpeta(String karpeta) {
        this.karpeta = karpeta;
    }

    public String getMetaAutor() {
        return metaAutor;
    }

    public void setMetaAutor(String metaAutor) {
        this.metaAutor = metaAutor;
    }

    public String getMetaTitulo() {
        return metaTitulo;
    }

    public void setMetaTitulo(String metaTitulo) {
        this.metaTitulo = metaTitulo;
    }

    public String getMetaEditorial() {
        return metaEditorial;
    }

    public void setMetaEditorial(String metaEditorial) {
        this.metaEditorial = metaEditorial;
    }

    public String getMetaColeccion() {
        return metaColeccion;
    }

    public void setMetaColeccion(String metaColeccion) {
        this.metaColeccion = metaColeccion;
    }

    public Date getMetaFecha() {
        return metaFecha;
    }

    public void setMetaFecha(Date metaFecha) {
        this.metaFecha = metaFecha;
    }

    public String getMetaIdioma() {
        return metaIdioma;
    }

    public void setMetaIdioma(String metaIdioma) {
        this.metaIdioma = metaIdioma;
    }

    public String getMetaTraductor() {
        return metaTraductor;
    }

    public void setMetaTraductor(String metaTraductor) {
        this.metaTraductor = metaTraductor;
    }

    public String getMetaModoTraduccion() {
        return metaModoTraduccion;
    }

    public void setMetaModoTraduccion(String metaModoTraduccion) {
        this.metaModoTraduccion = metaModoTraduccion;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getSubTitulo() {
        return subTitulo;
    }

    public void setSubTitulo(String subTitulo) {
        this.subTitulo = subTitulo;
    }


    public int getClave() {
        return clave;
    }


    public void setClave(int clave) {
        this.clave = clave;
    }


    public int getOrigen() {
        return origen;
    }


    public void setOrigen(int origen) {
        this.origen = origen;
    }


    public int getClave2() {
        return clave2;
    }


    public void setClave2(int clave2) {
        this.clave2 = clave2;
    }

    public String getMetaAga() {
        return metaAga;
    }

    public void setMetaAga(String metaAga) {
        this.metaAga = metaAga;
    }
}
