/*
 * Choices for which landmarks to show: all, none, or one named group.
 */
package yuth.photo.face.makeup.amblem.inc.view;

public enum LANDMARK_SHOW {
    ALL, NONE, BATOM, CILIOS, SOMBRA, BASE, BLUSH

}
