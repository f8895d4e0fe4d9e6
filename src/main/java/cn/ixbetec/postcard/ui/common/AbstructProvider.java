/*
 * Supplies a list of unspecified element type to any caller.
 */
package cn.ixbetec.postcard.ui.common;

import java.util.List;

public interface AbstructProvider {
    List<?> getList();
}
