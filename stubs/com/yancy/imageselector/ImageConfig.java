// Stand-in for the image selector's configuration (not served). The system picker it opens has no toolbar,
// camera or crop step and loads its own thumbnails, so those choices are accepted and have no effect.
package com.yancy.imageselector;

public class ImageConfig {
    private final boolean mutiSelect;
    private final int requestCode;

    private ImageConfig(Builder builder) {
        mutiSelect = builder.mutiSelect;
        requestCode = builder.requestCode;
    }

    public boolean isMutiSelect() {
        return mutiSelect;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public static class Builder {
        private boolean mutiSelect = true;
        private int requestCode = ImageSelector.IMAGE_REQUEST_CODE;

        public Builder(ImageLoader imageLoader) {
            // the system picker draws its own thumbnails
        }

        public Builder steepToolBarColor(int color) {
            return this;
        }

        public Builder titleBgColor(int color) {
            return this;
        }

        public Builder titleSubmitTextColor(int color) {
            return this;
        }

        public Builder titleTextColor(int color) {
            return this;
        }

        public Builder crop() {
            return this;
        }

        public Builder singleSelect() {
            mutiSelect = false;
            return this;
        }

        public Builder showCamera() {
            return this;
        }

        public Builder filePath(String path) {
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
