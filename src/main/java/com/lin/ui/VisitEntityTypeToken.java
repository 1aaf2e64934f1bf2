/*
 * Captures the generic type MBaseMsgEntity<VisitEntity> so the parameter survives erasure when the
 * visit reply is parsed.
 */
package com.lin.ui;

import com.google.gson.reflect.TypeToken;
import com.lin.entity.MBaseMsgEntity;
import com.lin.entity.VisitEntity;

final class VisitEntityTypeToken extends TypeToken<MBaseMsgEntity<VisitEntity>> {
}
