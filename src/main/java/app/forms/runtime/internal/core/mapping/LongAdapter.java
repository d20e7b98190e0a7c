/*
 * Function object typed over MappedFile and Long, adding no members to its base.
 */
package app.forms.runtime.internal.core.mapping;

import app.forms.engine.impl.base.function.Function2;

final class LongAdapter extends Function2<MappedFile, Long> {

  LongAdapter(MappedArrayStore store) {

  }
}
