/*
 * Empty class that declares the type only, with no members.
 */
package com.google.example.games.basegameutils;

public class StartappInit {
}
