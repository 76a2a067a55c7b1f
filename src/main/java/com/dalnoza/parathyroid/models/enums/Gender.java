/*
 * Gender choices as enum constants: Male, Female and Other.
 */
package com.dalnoza.parathyroid.models.enums;

public enum Gender {
    Male,
    Female,
    Other
}
