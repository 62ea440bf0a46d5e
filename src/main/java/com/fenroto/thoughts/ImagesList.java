/*
 * Holds the notification texts and picture addresses as static, non-final arrays. Other classes
 * index into them directly, and ReceiversTest swaps imagesArray for a local address.
 */
package com.fenroto.thoughts;

/**
 * The texts of the quote notification, and the addresses of their pictures. The receiver picks a
 * picture at the text's index modulo imagesArray's length, so imagesArray may be shorter.
 */
public class ImagesList {

    /**
     * The position of a text here is the INDEX extra that MainActivityThoughts uses to show it
     * again. Reordering or removing entries therefore changes what a given index shows.
     */
    static String[] status = {
            "Take a slow breath. You are doing better than you think.",
            "Drink some water, stretch your shoulders, and carry on kindly.",
            "Someone out there is really glad you exist today.",
            "Small step done? That still counts as moving forward.",
            "Notice one beautiful thing around you right now.",
            "Your calm is contagious. Share a little of it today.",
            "Go easy on yourself this afternoon; you have earned it.",
            "A kind word you send now could brighten someone's whole evening.",
            "Today's mess can become tomorrow's good story.",
            "Pause, smile, and choose the next small thing.",
            "Good things are quietly growing, even when you cannot see them yet.",
            "Rest well tonight; tomorrow will welcome a refreshed you."
    };

    /**
     * With 12 texts and 4 pictures, text 5 uses picture 5 % 4 = 1. The array is not final, so it
     * can be replaced at run time.
     */
    static String[] imagesArray = {
            "http://images.example/latest161.jpeg",
            "http://images.example/latest162.jpeg",
            "http://images.example/latest163.jpeg",
            "http://images.example/latest164.jpeg"
    };
}
