package com.zenribex.ads.subscriptionAd.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A video-ad template, with the example slideshow it makes. */
public class HsCreativeTemplate {
  @SerializedName("exampleSlideshow") private Slideshow exampleSlideshow;

  public Slideshow getExampleSlideshow() {
    return exampleSlideshow;
  }

  public static class Slideshow {
    @SerializedName("frames") private List<Frame> frames;

    public List<Frame> getFrames() {
      return frames;
    }
  }

  /** One slide: an image with its caption, shown for durationMs. */
  public static class Frame {
    @SerializedName("imageUrl") private String imageUrl;
    @SerializedName("caption") private String caption;
    @SerializedName("durationMs") private long durationMs;

    public String getImageUrl() {
      return imageUrl;
    }

    public String getCaption() {
      return caption;
    }

    public long getDurationMs() {
      return durationMs;
    }
  }
}
