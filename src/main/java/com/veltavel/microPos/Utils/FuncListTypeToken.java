/*
 * Keeps List<NameCode> as a runtime Type so Gson can rebuild the stored function list.
 */
package com.veltavel.microPos.Utils;

import com.veltavel.microPos.model.photo.NameCode;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class FuncListTypeToken extends TypeToken<List<NameCode>> {
}
