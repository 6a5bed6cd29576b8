package com.ralvivo.mf.models;

/**
 * The state and city of a pin code (GetStateCity).
 */
public class PincodeResponseModel {
}
