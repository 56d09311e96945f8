package com.veltavel.microPos.Utils;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 给gson提供类型
 */
class StringListTypeToken extends TypeToken<List<String>>{}
