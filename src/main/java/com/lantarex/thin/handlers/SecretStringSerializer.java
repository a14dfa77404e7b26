/*
 * Reads a string field the same way StringSerializer does, but describe prints one asterisk per
 * character, so the debug log shows only the length. For example, "abc" logs as ThinSecretString:
 * ***.
 */
package com.lantarex.thin.handlers;

import com.lantarex.thin.ThinSession;
import com.lantarex.utility.misc.Logger;
import com.lantarex.utility.holder.ValueHolder;
import com.lantarex.utility.stream.CompactDataInputStream;

import java.io.IOException;

final class SecretStringSerializer extends Serializer {
  @Override
  public final ReadResult read(CompactDataInputStream cdis, ThinSession session, ValueHolder field) {
    try {
      field.setValue(cdis.readString());
      return ReadResult.eTPReadOk;
    }
    catch (IOException e) {
      Logger.warning("ThinSecretString", e);
      return ReadResult.eTPReadAbort;
    }
  }

  @Override
  public final String describe(Object obj) {
    final String currentString = (String)obj;
    StringBuilder mask = new StringBuilder();
    // length counts UTF-16 chars, so a surrogate pair adds two asterisks.
    for (int i = 0, cnt = currentString.length(); i < cnt; ++i) {
      mask.append('*');
    }

    return "ThinSecretString: " + mask.toString();
  }
}
