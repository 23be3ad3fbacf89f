/*
 * One saved record, persisted by ORMLite in the table RecordModel and also Serializable, so a
 * whole record can travel in an Intent or Bundle. Each annotated field is a column named after the
 * field, so renaming a field changes the column it maps to.
 */
package com.misaren.lingji.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * ORMLite builds instances through the implicit no-argument constructor, so any constructor with
 * arguments added here needs a no-argument one kept alongside it.
 */
@DatabaseTable(tableName = "RecordModel")
public class RecordModel implements Serializable {

    /**
     * Filled in by the database when the record is created; a new, unsaved record holds 0.
     */
    @DatabaseField(generatedId = true)
    int id;
    /**
     * Stored as a long with no conversion, so whatever unit the caller writes is what comes back.
     */
    @DatabaseField
    long date;
    @DatabaseField
    String divinationName;
    @DatabaseField
    int divinationId;
    @DatabaseField
    String divinationDesc;
    @DatabaseField
    int divinateType;
    @DatabaseField
    String divinationBinary;
    @DatabaseField
    String divinateTheme;
    @DatabaseField
    String location;
    @DatabaseField
    int wheather;
    /**
     * Stored as a plain int with no foreign key declared, so the database does not check it
     * against any other table.
     */
    @DatabaseField
    int categroyId;

    public String getDivinateTheme() {
        return divinateTheme;
    }

    public void setDivinateTheme(String divinateTheme) {
        this.divinateTheme = divinateTheme;
    }

    public String getDivinationBinary() {
        return divinationBinary;
    }

    public void setDivinationBinary(String divinationBinary) {
        this.divinationBinary = divinationBinary;
    }

    public int getCategroyId() {
        return categroyId;
    }

    public void setCategroyId(int categroyId) {
        this.categroyId = categroyId;
    }

    public int getWheather() {
        return wheather;
    }

    public void setWheather(int wheather) {
        this.wheather = wheather;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getDivinationName() {
        return divinationName;
    }

    public void setDivinationName(String divinationName) {
        this.divinationName = divinationName;
    }

    public String getDivinationDesc() {
        return divinationDesc;
    }

    public void setDivinationDesc(String divinationDesc) {
        this.divinationDesc = divinationDesc;
    }

    public int getDivinationId() {
        return divinationId;
    }

    public void setDivinationId(int divinationId) {
        this.divinationId = divinationId;
    }

    public int getDivinateType() {
        return divinateType;
    }

    public void setDivinateType(int divinateType) {
        this.divinateType = divinateType;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
