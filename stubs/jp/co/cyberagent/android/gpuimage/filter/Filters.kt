// Stand-in for the filter classes of jp.co.cyberagent.android:gpuimage that EditImageActivity
// names (their shaders need OpenGL ES, which this host does not have): plain classes with the
// constructors the code calls; the GPUImage stand-in applies none of them.
package jp.co.cyberagent.android.gpuimage.filter

import android.graphics.PointF

open class GPUImageFilter

class GPUImageContrastFilter(val contrast: Float) : GPUImageFilter()
class GPUImageGrayscaleFilter : GPUImageFilter()
class GPUImageVignetteFilter(
    val center: PointF, val color: FloatArray, val start: Float, val end: Float
) : GPUImageFilter()
class GPUImageSharpenFilter : GPUImageFilter()
class GPUImageSepiaToneFilter : GPUImageFilter()
class GPUImageSobelEdgeDetectionFilter : GPUImageFilter()
class GPUImageThresholdEdgeDetectionFilter : GPUImageFilter()
class GPUImageKuwaharaFilter : GPUImageFilter()
class GPUImageEmbossFilter : GPUImageFilter()
class GPUImagePosterizeFilter : GPUImageFilter()
class GPUImageGammaFilter(val gamma: Float) : GPUImageFilter()
class GPUImageSketchFilter : GPUImageFilter()
class GPUImageZoomBlurFilter : GPUImageFilter()
class GPUImageColorInvertFilter : GPUImageFilter()
class GPUImageHueFilter(val hue: Float) : GPUImageFilter()
class GPUImageToonFilter : GPUImageFilter()
class GPUImageGlassSphereFilter : GPUImageFilter()
