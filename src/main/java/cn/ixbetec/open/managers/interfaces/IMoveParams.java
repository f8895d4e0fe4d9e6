/*
 * Callback receiving position, size, scale and rotation in one call.
 */
package cn.ixbetec.open.managers.interfaces;

public interface IMoveParams {
    void moveParams(float x, float y, int width, int height, float scale, float rotation);
}
