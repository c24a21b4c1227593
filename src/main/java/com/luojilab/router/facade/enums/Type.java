package com.luojilab.router.facade.enums;

/**
 * Value kinds the router facade tells apart; reordering changes each constant's ordinal.
 */
public enum  Type {
    BOOLEAN,
    BYTE,
    SHORT,
    INT,
    LONG,
    CHAR,
    FLOAT,
    DOUBLE,
    STRING,

    PARCELABLE,                 // Parcelable
    PARCELABLE_ARRAY,           // Parcelable array
    PARCELABLE_ARRAY_LIST,     // Parcelable ArrayList
    OBJECT,                     //any object, may Json

}
