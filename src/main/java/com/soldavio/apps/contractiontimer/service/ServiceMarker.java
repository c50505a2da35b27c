/*
 * Declares an empty package-private class with no members.
 */
package com.soldavio.apps.contractiontimer.service;

class ServiceMarker {
}
