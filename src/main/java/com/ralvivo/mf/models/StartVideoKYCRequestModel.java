package com.ralvivo.mf.models;

/**
 * The body of StartVideoKYC.
 */
public class StartVideoKYCRequestModel {
}
