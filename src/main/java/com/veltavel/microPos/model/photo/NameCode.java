/*
 * A serializable pair of name and code strings, with public fields and no checks.
 */
package com.veltavel.microPos.model.photo;

import java.io.Serializable;

/**
 * @describe 通用实体
 */
public class NameCode implements Serializable{

    public String name;
    public String code;

}
