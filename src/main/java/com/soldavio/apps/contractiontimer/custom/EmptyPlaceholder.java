/*
 * Declares a package-private class with no members.
 */
package com.soldavio.apps.contractiontimer.custom;

class EmptyPlaceholder {}
