package com.talreren.cvr;

/**
 * The character models and code specifications that a template needs.
 */
public class DCVResources {
    public String[] modelNames;
    public String[] codeSpecs;
}
