/*
 * Holds one message as both a Gson object and a greenDAO row, so the same fields travel in JSON
 * requests and in the local Mensaje table. Every field is a wrapper type, so any of them may be
 * null.
 */
package com.gardevo.induautogps.Clases;

import com.google.gson.annotations.SerializedName;

public class Mensaje {

    @SerializedName("IdMensaje")
    private Long idMensaje;

    @SerializedName("Image")
    private String image;

    @SerializedName("Background")
    private Boolean background;

    /**
     * The JSON key and the table column are both "Payload", while the Java name is subtitle;
     * renaming either side breaks the mapping to MensajeDao.Properties.Subtitle.
     */
    @SerializedName("Payload")
    private String subtitle;

    @SerializedName("Title")
    private String title;

    @SerializedName("Json")
    private String json;

    @SerializedName("Tipo")
    private String tipo;

    @SerializedName("Subtipo")
    private String subtipo;

    /**
     * Kept as text, not parsed; it is stored and read back exactly as received.
     */
    @SerializedName("Timestamp")
    private String timestamp;

    /**
     * Null means unknown and is stored as SQL NULL, not as false; MensajeDao writes true as 1 and
     * false as 0.
     */
    @SerializedName("Clicked")
    private Boolean clicked;

    /**
     * Argument order matches column order 0 to 9 in MensajeDao.readEntity, so reordering these
     * parameters silently swaps values read from the database.
     */
    public Mensaje(Long idMensaje, String image, Boolean background,
            String subtitle, String title, String json, String tipo,
            String subtipo, String timestamp, Boolean clicked) {
        this.idMensaje = idMensaje;
        this.image = image;
        this.background = background;
        this.subtitle = subtitle;
        this.title = title;
        this.json = json;
        this.tipo = tipo;
        this.subtipo = subtipo;
        this.timestamp = timestamp;
        this.clicked = clicked;
    }

    /**
     * Needed by Gson, which fills fields reflectively after building an empty instance, and by
     * anything creating a blank entity to fill through setters.
     */
    public Mensaje() {
    }

    public Boolean getBackground() {
        return this.background;
    }

    public Boolean getClicked() {
        return this.clicked;
    }

    public Long getIdMensaje() {
        return this.idMensaje;
    }

    public String getImage() {
        return this.image;
    }

    public String getJson() {
        return this.json;
    }

    public String getSubtipo() {
        return this.subtipo;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public String getTipo() {
        return this.tipo;
    }

    public String getTitle() {
        return this.title;
    }

    public void setBackground(Boolean background) {
        this.background = background;
    }

    public void setClicked(Boolean clicked) {
        this.clicked = clicked;
    }

    public void setIdMensaje(Long idMensaje) {
        this.idMensaje = idMensaje;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setSubtipo(String subtipo) {
        this.subtipo = subtipo;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
