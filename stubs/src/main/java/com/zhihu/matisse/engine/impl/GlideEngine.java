// Stand-in for Matisse's GlideEngine (com.zhihu.matisse.engine.impl): Matisse's own picker drew
// thumbnails with it; the system picker that the stand-in opens draws its own, so it does nothing.
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
