package com.qihoo360.minilauncher.component.themes.theme.component;

/**
 * The banner strip that turns its pages by itself: a BannerGallery pauses that while a finger is on
 * it and resumes it when the finger lifts.
 */
interface BannersView {

    void pauseAutoScroll();

    void resumeAutoScroll();
}
