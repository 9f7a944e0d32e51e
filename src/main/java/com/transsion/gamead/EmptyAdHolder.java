/*
 * Declares no fields or methods, so its instances carry no state.
 */
package com.transsion.gamead;

class EmptyAdHolder {
}
