-- Room job tests (enter, wave, sit, chat, create, settings, rights, kick, rate, delete): users and rooms 150-165, category 150, chair 10500.
INSERT INTO navigator_categories (id, name) VALUES (150, 'Room job tests');
INSERT INTO users (id, username, auth_ticket) VALUES
  (150, 'rm150', 'ticket-rm150'), (151, 'rm151', 'ticket-rm151'), (152, 'rm152', 'ticket-rm152'),
  (153, 'rm153', 'ticket-rm153'), (154, 'rm154', 'ticket-rm154'), (155, 'rm155', 'ticket-rm155'),
  (156, 'rm156', 'ticket-rm156'), (157, 'rm157', 'ticket-rm157'), (158, 'rm158', 'ticket-rm158'),
  (159, 'rm159', 'ticket-rm159'), (160, 'rm160', 'ticket-rm160'), (161, 'rm161', 'ticket-rm161'),
  (162, 'rm162', 'ticket-rm162'), (163, 'rm163', 'ticket-rm163'), (164, 'rm164', 'ticket-rm164'),
  (165, 'rm165', 'ticket-rm165');
-- Room 150 is a public room (owner 0).
INSERT INTO rooms (id, owner_id, name, model_name, files, allow_walkthrough, hide_walls, rating) VALUES
  (150, 0, 'Test lobby', 'pub_lobby', 'hh_room_lobby', 0, 0, 0),
  (151, 151, 'Wave room', 'model_a', '', 0, 0, 0),
  (153, 153, 'Chair room', 'model_a', '', 0, 0, 0),
  (154, 154, 'Chat room', 'model_a', '', 0, 0, 0),
  (157, 157, 'Settings room', 'model_a', '', 1, 1, 0),
  (158, 158, 'Rights room', 'model_a', '', 0, 0, 0),
  (160, 160, 'Kick room', 'model_a', '', 0, 0, 0),
  (162, 162, 'Rated room', 'model_a', '', 0, 0, 5),
  (164, 164, 'Doomed room', 'model_a', '', 0, 0, 0);
INSERT INTO itemdefinitions (id, sprite, height, behaviour, name) VALUES (10500, 'chair_test', 1.0, 'SC', 'Test chair');
INSERT INTO items (id, definition_id, owner_id, room_id, x, y, z) VALUES (10500, 10500, 153, 153, 3, 4, 0);
